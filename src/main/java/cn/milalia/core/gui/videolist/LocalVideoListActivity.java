/*
 * Hosts the local video list: on creation it builds a presenter, gives it this page and lets it
 * build the views.
 */
package cn.milalia.core.gui.videolist;

import cn.milalia.core.gui.OrientationActivity;

/** 本地视频列表页面: LocalVideoListPresenter 的宿主 */
public class LocalVideoListActivity extends OrientationActivity {

	@Override
	public void onCreate() {
		super.onCreate();
		LocalVideoListPresenter presenter = new LocalVideoListPresenter();
		// Comes before initView because the base presenter's setContentView goes through activity.
		presenter.setActivity(this);
		presenter.initView();
	}
}
