/*
 * Plays a local video full screen in landscape, optionally with the narrator camera view over it.
 * The layout is built in onLandscapeCreate, and play is called right after setVideoPath, so the
 * first play waits until the player is prepared. The play button switches between pause and play.
 * onPause pauses playback, and onDestroy releases the player and stops the narration.
 */
package cn.milalia.gui.activities;

import android.view.View;
import android.widget.RelativeLayout;

import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.core.gui.OrientationActivity;
import cn.milalia.gui.layouts.land.SrecLocalVideoNarratorLand;
import cn.milalia.gui.layouts.land.SrecLocalVideoPlayerLand;

import com.mob.tools.utils.ResHelper;

/** 横屏本地视频播放页: videoPath 在 show 之前设置; narrate 为 true 时在播放器上打开旁白相机 */
public class VideoPlayActivity extends OrientationActivity implements View.OnClickListener {
	public String videoPath;
	public boolean narrate;
	private SrecLocalVideoPlayerLand playerView;
	private SrecLocalVideoNarratorLand narratorView;

	@Override
	public void onCreate() {
		setOrientation(2);
		super.onCreate();
	}

	@Override
	protected void onLandscapeCreate() {
		RelativeLayout rl = new RelativeLayout(getContext());
		playerView = new SrecLocalVideoPlayerLand(getContext());
		playerView.setActivity(this);
		rl.addView(playerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Added after the player, so the RelativeLayout draws it on top.
		narratorView = new SrecLocalVideoNarratorLand(getContext(), null);
		rl.addView(narratorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(rl);

		playerView.controllerView.playButton.setOnClickListener(this);
		// If the path fails, the video never prepares and the play call below stays pending.
		try {
			playerView.videoView.setVideoPath(videoPath);
		} catch (Throwable t) {
			ErrorLogger.getInstance().w(t);
		}
		// Must follow setVideoPath, which clears any start requested earlier.
		play();
		if (narrate) {
			narratorView.start();
		}
	}

	private void play() {
		playerView.videoView.startPlayback();
		// Resource 0 clears the play icon while the video plays.
		playerView.controllerView.playButton.setBackgroundResource(0);
	}

	private void pause() {
		playerView.videoView.pausePlayback();
		playerView.controllerView.playButton.setBackgroundResource(
				ResHelper.getBitmapRes(getContext(), "srec_play_video_icon_base"));
	}

	/** 播放按钮: 播放时暂停; 暂停时继续, 已播放到裁剪结束处时从裁剪开始处重新播放 */
	@Override
	public void onClick(View v) {
		if (playerView.videoView.isVideoPlaying()) {
			pause();
		} else {
			if (playerView.finished) {
				playerView.finished = false;
				playerView.videoView.seekToPosition(playerView.controllerView.trimBar.getTrimStart());
			}
			play();
		}
	}

	/** 播放到裁剪结束处或播放完成时由播放器调用: 结束旁白 */
	public void onPlayStopped() {
		narratorView.stop();
	}

	@Override
	public void onPause() {
		// playerView is only set in onLandscapeCreate, so lifecycle calls before then do nothing.
		if (playerView != null) {
			pause();
		}
	}

	@Override
	public void onDestroy() {
		if (playerView != null) {
			playerView.videoView.release();
			// The narrator is stopped here too, in case playback never reached a stop.
			narratorView.stop();
		}
	}

}
