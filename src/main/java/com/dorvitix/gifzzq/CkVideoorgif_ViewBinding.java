/*
 * Binds two required RelativeLayout fields of a CkVideoorgif from its view tree on construction
 * and clears them on unbind. Unbind must follow construction and may run only once.
 */
package com.dorvitix.gifzzq;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CkVideoorgif_ViewBinding implements Unbinder {
  private CkVideoorgif target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or both lookups fail.
   */
  public CkVideoorgif_ViewBinding(CkVideoorgif target) {
    this(target, target.getWindow().getDecorView());
  }

  public CkVideoorgif_ViewBinding(CkVideoorgif target, View source) {
    this.target = target;

    target.ckvideo_fx = Utils.findRequiredViewAsType(source, R.id.ckvideo_fx, "field 'ckvideo_fx'", RelativeLayout.class);
    target.ckvideo_rfh = Utils.findRequiredViewAsType(source, R.id.ckvideo_rfh, "field 'ckvideo_rfh'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CkVideoorgif target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckvideo_fx = null;
    target.ckvideo_rfh = null;
  }
}
