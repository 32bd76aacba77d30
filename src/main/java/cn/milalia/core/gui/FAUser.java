/*
 * Lets a view receive the FakeActivity that hosts it.
 */
package cn.milalia.core.gui;

import com.mob.tools.FakeActivity;

/** 需要宿主页面(FakeActivity)的视图 */
public interface FAUser {

	public void setActivity(FakeActivity activity);

}
