/*
 * Plays a local video with a MediaPlayer drawn on this SurfaceView and reports the playback
 * position every 100 ms while it plays. The player and the surface can arrive in either order:
 * setVideoPath attaches the display if the surface already exists, and surfaceCreated attaches a
 * player that already exists. prepared guards every player call, and a start asked for before
 * preparation is kept in startWhenPrepared and run from onPrepared. The view itself is the
 * progress Runnable, so removeCallbacks(this) stops the polling.
 */
package cn.milalia.core.gui.layouts;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/** 视频播放视图: 在 SurfaceView 上用 MediaPlayer 播放本地视频, 播放时每 100 毫秒回调一次进度 */
public class SrecVideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, Runnable {
	private MediaPlayer player;
	private boolean prepared;
	private boolean surfaceReady;
	private boolean startWhenPrepared;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private OnProgressChangeListener progressListener;

	public SrecVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setProgressListener(OnProgressChangeListener listener) {
		progressListener = listener;
	}

	/** 打开视频并异步准备, 准备好后回调 OnPreparedListener */
	public void setVideoPath(String path) throws IOException {
		// Releasing first also clears startWhenPrepared, so startPlayback must be called after
		// this method, not before it.
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setDataSource(path);
		if (surfaceReady) {
			player.setDisplay(getHolder());
		}
		// onPrepared follows later; until then startPlayback only records the request.
		player.prepareAsync();
	}

	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
		// The outside listener runs first, so it can seek or size the view before playback begins.
		if (startWhenPrepared) {
			startPlayback();
		}
	}

	public void onCompletion(MediaPlayer mp) {
		// Ends progress polling; run would stop anyway once the player no longer plays.
		removeCallbacks(this);
		if (completionListener != null) {
			completionListener.onCompletion(mp);
		}
	}

	/** 开始播放; 尚未准备好时, 准备好后开始 */
	public void startPlayback() {
		if (!prepared) {
			startWhenPrepared = true;
			return;
		}
		startWhenPrepared = false;
		player.start();
		// Removing before posting keeps repeated starts down to a single polling chain.
		removeCallbacks(this);
		post(this);
	}

	public void pausePlayback() {
		startWhenPrepared = false;
		removeCallbacks(this);
		// isPlaying is only called on a prepared player.
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void seekToPosition(int position) {
		if (prepared) {
			player.seekTo(position);
		}
	}

	public boolean isVideoPlaying() {
		return prepared && player.isPlaying();
	}

	/** 设置视频显示尺寸(像素) */
	public void resizeVideo(int width, int height) {
		// getLayoutParams is null until the view has been added to a parent, so call this only
		// after adding it.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	/**
	 * Once player is null, later calls only reset the flags.
	 */
	public void release() {
		removeCallbacks(this);
		prepared = false;
		startWhenPrepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	// 播放进度
	public void run() {
		// Polling reschedules itself only while playing; after a pause or completion the chain
		// ends until startPlayback posts it again.
		if (isVideoPlaying()) {
			if (progressListener != null) {
				progressListener.onProgressChange(player.getCurrentPosition());
			}
			postDelayed(this, 100);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Detaching the display keeps the player from drawing on a destroyed surface, while its
	 * playback state is kept.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (player != null) {
			player.setDisplay(null);
		}
	}

}
