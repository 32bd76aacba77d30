/*
 * Looks up a MainActivity's toolbar, search image, flowing drawer and content layout on
 * construction, and nulls them on unbind. A missing or wrongly typed view fails at bind time.
 */
package com.dorvitix.gifzzq;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content_sousuo = Utils.findRequiredViewAsType(source, R.id.content_sousuo, "field 'content_sousuo'", ImageView.class);
    // The field name differs from the resource id: mDrawer is bound to R.id.drawerlayout, and the
    // description string names the field.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawer'", FlowingDrawer.class);
    target.content_ml = Utils.findRequiredViewAsType(source, R.id.content_ml, "field 'content_ml'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of quietly succeeding, because target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content_sousuo = null;
    target.mDrawer = null;
    target.content_ml = null;
  }
}
