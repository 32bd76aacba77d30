/*
 * Shows one local video's detail screen. onLandscapeCreate picks VideoDetailPresenter and
 * onPortraitCreate picks VideoDetailDialogPresenter, and each passes on the public videoPath and
 * videoInfo. onCreate then sets the window background, binds the chosen presenter to this activity
 * and builds its view.
 */
package cn.milalia.core.gui.videolist;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.OrientationActivity;

import com.mob.tools.utils.BitmapHelper;

/** 本地视频页面 */
public class LocalVideoActivity extends OrientationActivity {
	public VideoInfoBase videoInfo;
	public String videoPath;
	private BaseDetailPresenter presenter;
	
	@Override
	protected void onLandscapeCreate() {
		// videoPath and videoInfo are read here, so they must be assigned before the orientation
		// callback runs. Otherwise the presenter receives null.
		presenter = new VideoDetailPresenter();
		presenter.videoPath = videoPath;
		presenter.videoInfo = videoInfo;
	}

	@Override
	protected void onPortraitCreate() {
		presenter = new VideoDetailDialogPresenter();
		presenter.videoPath = videoPath;
		presenter.videoInfo = videoInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// With no background drawable set, the window gets a plain ColorDrawable whose color comes
		// from BitmapHelper.mixAlpha.
		if (background == null) {
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(BitmapHelper.mixAlpha(0x7F000000, 0x00FFFFFF)));
		} else {
			activity.getWindow().setBackgroundDrawable(background);
		}
		// presenter is null unless one of the orientation callbacks has already run, and then this
		// line throws NullPointerException. setActivity must come before initView, because
		// initView reads activity.
		presenter.setActivity(LocalVideoActivity.this);
		presenter.initView();
	}
	private BitmapDrawable background;
}
