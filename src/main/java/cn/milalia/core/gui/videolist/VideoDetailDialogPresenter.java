/*
 * Portrait detail presenter for a local video. initView builds a SrecLocalVideoDetailPort bound to
 * videoInfo's path and listens to its back and share buttons. Back finishes the activity. Share
 * passes videoInfo's title and path, the context and videoPath to Controller's share.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;

import cn.milalia.core.biz.Controller;

public class VideoDetailDialogPresenter extends BaseDetailPresenter {
	private SrecLocalVideoDetailPort detailPort;

	@Override
	public void onClick(View v) {
		if (v.equals(detailPort.backButton)) {
			activity.finish();
		} else if (v.equals(detailPort.shareButton)) {
			Controller.getInstance().share(videoInfo.getTitle(), videoInfo.getPath(), activity.getContext(), videoPath);
		}
	}

	@Override
	public void initView() {
		// activity and videoInfo must be set before this call, because both are dereferenced right
		// away.
		detailPort = new SrecLocalVideoDetailPort(activity.getContext());
		detailPort.bindVideo(videoInfo.getPath());
		setContentView(detailPort);
		detailPort.backButton.setOnClickListener(this);
		detailPort.shareButton.setOnClickListener(this);
	}
}
