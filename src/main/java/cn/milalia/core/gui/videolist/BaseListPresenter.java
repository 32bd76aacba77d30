/*
 * Base for list-page presenters: it holds the host FakeActivity, which setContentView forwards to,
 * and leaves building the page to initView.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;

import com.mob.tools.FakeActivity;

/** 列表页的 presenter: 在宿主 FakeActivity 里建界面, 处理点击. */
public abstract class BaseListPresenter implements View.OnClickListener {
	protected FakeActivity activity;

	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

	/**
	 * setActivity must have been called first, or activity is null here.
	 */
	public void setContentView(View view) {
		activity.setContentView(view);
	}

	public abstract void initView();
}
