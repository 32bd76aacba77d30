/*
 * Implements the ButterKnife Unbinder for MenuListFragment: the constructor looks up each of the
 * eight menu rows in the inflated view and stores it into the fragment's fields, and unbind clears
 * them again.
 */
package com.dorvitix.gifzzq.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvitix.gifzzq.R;

public class MenuListFragment_ViewBinding implements Unbinder {
  private MenuListFragment target;

  public MenuListFragment_ViewBinding(MenuListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // so a layout missing any of these rows fails at bind time instead of at the first click.
    target.menu_gifzz = Utils.findRequiredViewAsType(source, R.id.menu_gifzz, "field 'menu_gifzz'", RelativeLayout.class);
    target.menu_ps = Utils.findRequiredViewAsType(source, R.id.menu_ps, "field 'menu_ps'", RelativeLayout.class);
    target.menu_bjvideo = Utils.findRequiredViewAsType(source, R.id.menu_bjvideo, "field 'menu_bjvideo'", RelativeLayout.class);
    target.menu_sd = Utils.findRequiredViewAsType(source, R.id.menu_sd, "field 'menu_sd'", RelativeLayout.class);
    target.menu_fj = Utils.findRequiredViewAsType(source, R.id.menu_fj, "field 'menu_fj'", RelativeLayout.class);
    target.menu_videoxc = Utils.findRequiredViewAsType(source, R.id.menu_videoxc, "field 'menu_videoxc'", RelativeLayout.class);
    target.menu_bz = Utils.findRequiredViewAsType(source, R.id.menu_bz, "field 'menu_bz'", RelativeLayout.class);
    target.menu_gy = Utils.findRequiredViewAsType(source, R.id.menu_gy, "field 'menu_gy'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MenuListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are reset makes a second unbind hit the check above and
    // throw.
    this.target = null;

    target.menu_gifzz = null;
    target.menu_ps = null;
    target.menu_bjvideo = null;
    target.menu_sd = null;
    target.menu_fj = null;
    target.menu_videoxc = null;
    target.menu_bz = null;
    target.menu_gy = null;
  }
}
