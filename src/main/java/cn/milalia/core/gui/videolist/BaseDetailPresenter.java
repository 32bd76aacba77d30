/*
 * Base for detail-page presenters: it holds the host FakeActivity and the video being shown, and
 * each subclass builds its views in initView.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;

import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.FakeActivity;

/** 视频详情页的 presenter: 在宿主 FakeActivity 里建界面, 处理点击. */
public abstract class BaseDetailPresenter implements View.OnClickListener {
	protected FakeActivity activity;
	String videoPath;
	VideoInfoBase videoInfo;

	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

	/**
	 * setActivity must be called first, or activity is null here.
	 */
	public void setContentView(View view) {
		activity.setContentView(view);
	}

	public abstract void initView();
}
