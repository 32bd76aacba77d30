/*
 * Binding that finds the required RelativeLayout fjgif_fh in the decor view, or in a given root
 * view, and stores it on FJgif. unbind throws if already cleared, and otherwise nulls both
 * references.
 */
package com.dorvitix.gifzzq.fjgif;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvitix.gifzzq.R;

public class FJgif_ViewBinding implements Unbinder {
  private FJgif target;

  public FJgif_ViewBinding(FJgif target) {
    this(target, target.getWindow().getDecorView());
  }

  public FJgif_ViewBinding(FJgif target, View source) {
    this.target = target;

    target.fjgif_fh = Utils.findRequiredViewAsType(source, R.id.fjgif_fh, "field 'fjgif_fh'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FJgif target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fjgif_fh = null;
  }
}
