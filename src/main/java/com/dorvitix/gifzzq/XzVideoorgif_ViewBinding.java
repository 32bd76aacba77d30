/*
 * ButterKnife binding for XzVideoorgif: the constructor finds two RelativeLayouts in the view tree
 * and stores them in the activity's fields, and unbind clears them.
 */
package com.dorvitix.gifzzq;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class XzVideoorgif_ViewBinding implements Unbinder {
  private XzVideoorgif target;

  public XzVideoorgif_ViewBinding(XzVideoorgif target) {
    // The activity form searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public XzVideoorgif_ViewBinding(XzVideoorgif target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field.
    target.ckvideo_rfh = Utils.findRequiredViewAsType(source, R.id.ck_rfh_video_OK, "field 'ckvideo_rfh'", RelativeLayout.class);
    target.ckvideo_fx = Utils.findRequiredViewAsType(source, R.id.ck_video_fx, "field 'ckvideo_fx'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    XzVideoorgif target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckvideo_rfh = null;
    target.ckvideo_fx = null;
  }
}
