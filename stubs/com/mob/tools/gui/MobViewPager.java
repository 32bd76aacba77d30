// Stand-in for the Mob SDK's MobViewPager: a horizontal pager, handed on to the support library's ViewPager.
package com.mob.tools.gui;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class MobViewPager extends ViewPager {

	public MobViewPager(Context context) {
		super(context);
	}
}
