/*
 * Plays a local video in a full-size view under a controller overlay and ties playback to the
 * controller's trim bar. When the player is prepared, the bar receives the duration, a minimum
 * trim length and a full-range selection, and the video is resized to fit this layout. Progress
 * updates refresh the time label and pause playback once the position reaches the trim end. Moving
 * the trim handles pauses playback, and releasing them seeks to the trim start. setActivity must
 * be given a VideoPlayActivity before playback reaches the trim end or completes, because those
 * paths cast it.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.milalia.biz.TimeFormatter;
import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.core.biz.AppSettings;
import cn.milalia.core.gui.FAUser;
import cn.milalia.core.gui.layouts.OnProgressChangeListener;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.editor.gui.layouts.SrecOnTrimListener;
import cn.milalia.gui.activities.VideoPlayActivity;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

public class SrecLocalVideoPlayerLand extends RelativeLayout implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, FAUser, OnProgressChangeListener, SrecOnTrimListener {
	public SrecVideoView videoView;
	public View placeholderView;
	public SrecLocalVideoControllerLand controllerView;
	public boolean trimming;
	public boolean finished;
	private FakeActivity activity;

	public SrecLocalVideoPlayerLand(Context context) {
		super(context);
		init(context);
	}

	public SrecLocalVideoPlayerLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SrecLocalVideoPlayerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The video view is added first, the placeholder next and the controller last, so the
	 * controller draws over the video.
	 */
	private void init(Context context) {
		setBackgroundColor(0xff000000);

		videoView = new SrecVideoView(context);
		videoView.setPreparedListener(this);
		videoView.setProgressListener(this);
		videoView.setCompletionListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(videoView, lp);

		placeholderView = new View(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(placeholderView, lp);
		placeholderView.setVisibility(INVISIBLE);

		controllerView = new SrecLocalVideoControllerLand(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(controllerView, lp);

		//注册视频裁剪时间范围监听, 注意注册的是时间范围的监听
		controllerView.trimBar.setOnTrimListener(this);
	}

    //播放进度
	public void onProgressChange(int position) {
		// position is in milliseconds and is cut to whole seconds before formatting; for example,
		// 65400 becomes 65.
		controllerView.currentTimeView.setText(TimeFormatter.formatSeconds(position / 1000));
		//播放到结束的时候
		if (position >= controllerView.trimBar.getTrimEnd()) {
			//这个时候这个播放器就已经播放完毕了
			finished = true;
			try {
				videoView.pausePlayback();
				controllerView.playButton.setBackgroundResource(
						ResHelper.getBitmapRes(getContext(), "srec_play_video_icon_base"));
			} catch (Throwable e) {
				ErrorLogger.getInstance().w(e);
			}

			((VideoPlayActivity) activity).onPlayStopped();
		}
	}

	/**
	 * The trim bar, the duration label and the video size are all set here from the prepared
	 * player, with times in milliseconds.
	 */
	public void onPrepared(MediaPlayer mp) {
		int duration = mp.getDuration();
		long minTrimLength = AppSettings.getInstance().getMinTrimLength();
        //小于1秒时使用默认的4秒
		if (minTrimLength < 1000) {
			minTrimLength = 4000;
		}

		controllerView.trimBar.setDuration(duration);
		controllerView.trimBar.setMinTrimLength((int) minTrimLength);
		//设置裁剪滑块范围
		controllerView.trimBar.setTrimRange(0, duration);

		//显示视频总时长
		controllerView.durationView.setText(TimeFormatter.formatSeconds(duration / 1000));
		int videoWidth = mp.getVideoWidth();
		boolean hasVideo = false;
		for (MediaPlayer.TrackInfo track : mp.getTrackInfo()) {
			hasVideo |= track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
		}
		//等待视频宽度可用, 没有视频轨道时宽度一直为 0, 不等待
		while (hasVideo && videoWidth <= 0) {
			try {
				Thread.sleep(10);
			} catch (Throwable t) {}
			videoWidth = mp.getVideoWidth();
		}

		int vw = mp.getVideoWidth();
		int vh = mp.getVideoHeight();
		//根据RelativeLayout宽度和高度获取最合适的尺寸
		int[] videoSize = BitmapHelper.fixRect(new int[]{vw, vh}, new int[]{getWidth(), getHeight()});
		videoView.resizeVideo(videoSize[0], videoSize[1]);
	}

	public void onCompletion(MediaPlayer mp) {
		controllerView.playButton.setBackgroundResource(
				ResHelper.getBitmapRes(getContext(), "srec_play_video_icon_base"));
		finished = true;

		//视频播放完成之后, 需要根据播放进度显示对应的控件
		if (controllerView != null && controllerView.trimBar != null) {
			// Passing the total duration as the position moves the time label to the full length.
			// The trim end is no later than that, so the end-of-range branch stops the activity.
			onProgressChange(controllerView.trimBar.getDuration());
		} else {
			((VideoPlayActivity) activity).onPlayStopped();
		}
	}

	public void onStartTrim() {
		trimming = true;
	}

	/**
	 * Releasing a trim handle moves playback to the start of the selected range.
	 */
	public void onStopTrim() {
		trimming = false;
		try {
			//裁剪停止更新视频播放位置
			videoView.seekToPosition(controllerView.trimBar.getTrimStart());
		} catch (Throwable e) {
			ErrorLogger.getInstance().w(e);
		}
	}

    //裁剪监听
	public void onTrim(int startTime, int endTime) {
		controllerView.trimStartView.setText(TimeFormatter.formatSeconds(startTime / 1000));
		controllerView.trimEndView.setText(TimeFormatter.formatSeconds(endTime / 1000));
		//拖动滑块的时候, 需要暂停播放
		if (!finished) {
			try {
				if (videoView.isVideoPlaying()) {
					//设置为播放按钮
					controllerView.playButton.setBackgroundResource(
							ResHelper.getBitmapRes(getContext(), "srec_play_video_icon_base"));
					videoView.pausePlayback();
				}
			} catch (Throwable e) {
				ErrorLogger.getInstance().w(e);
			}
		}
	}

}
