/*
 * Fills the portrait local-video list screen. initView builds a SrecLocalVideoPort, loads
 * VideoInfoBase.getLocalVideos() into its ListView through a VideoListAdapter, and writes the
 * count into the title. The presenter is itself the click listener for the back area and the edit
 * overlay.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;

import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;

public class LocalVideoListPresenter extends BaseListPresenter {
	private SrecLocalVideoPort port;
	
	@Override
	public void initView() {
		port = new SrecLocalVideoPort(activity.getContext());
		setContentView(port);
		
		ArrayList<VideoInfoBase> list = VideoInfoBase.getLocalVideos();
		port.backContainer.setOnClickListener(this);
		updateTitle(list.size());
		
		VideoListAdapter adapter = new VideoListAdapter(this);
		adapter.setData(list);
		port.videoList.setAdapter(adapter);
		
		port.editDialog.setOnClickListener(this);
	}
	
	/**
	 * The count is substituted into the "srec_local_video_title" format string, so 0 still shows a
	 * title. Any negative count finishes the activity instead. port must already exist, so this
	 * only works after initView.
	 */
	public void updateTitle(int number) {
		if(number >= 0) {
			String text = activity.getContext().getString(ResHelper.
					getStringRes(activity.getContext(), "srec_local_video_title"), number);
			port.titleText.setText(text);
		}else {
			activity.finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(port.backContainer)) {
			activity.finish();
		}else if(v.equals(port.editDialog)) {
			// A tap on the dimmed overlay hides it. Taps on the dialog box inside never arrive
			// here, because that box consumes its own clicks.
			port.editDialog.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null until initView has run.
	 */
	public SrecLocalVideoPort getPort() {
		return port;
	}
}
