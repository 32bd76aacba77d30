/*
 * ButterKnife.bind in Sdzgif.onCreate leads here. The constructor finds the sd_fh and sd_zgif
 * RelativeLayouts by id in the given view, or in the activity's decor view, and stores them in the
 * activity's fields. unbind sets both fields back to null.
 */
package com.dorvitix.gifzzq.Sdzgif;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvitix.gifzzq.R;

public class Sdzgif_ViewBinding implements Unbinder {
  private Sdzgif target;

  public Sdzgif_ViewBinding(Sdzgif target) {
    this(target, target.getWindow().getDecorView());
  }

  public Sdzgif_ViewBinding(Sdzgif target, View source) {
    this.target = target;

    target.sd_fh = Utils.findRequiredViewAsType(source, R.id.sd_fh, "field 'sd_fh'", RelativeLayout.class);
    target.sd_zgif = Utils.findRequiredViewAsType(source, R.id.sd_zgif, "field 'sd_zgif'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Sdzgif target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sd_fh = null;
    target.sd_zgif = null;
  }
}
