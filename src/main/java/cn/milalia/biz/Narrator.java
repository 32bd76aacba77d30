/*
 * Reads the microphone on a background thread and reports each buffer's peak absolute sample to a
 * watcher on the main thread, while showing the front camera, or camera 0, on a preview surface.
 * start first calls stop, so a repeated start releases the previous recorder and camera. The
 * volatile running flag is shared by the caller's thread, the reading thread and the posted
 * callbacks. Clearing it in stop ends the reading loop and drops callbacks that are already
 * queued.
 */
package cn.milalia.biz;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/** 旁白: 读取麦克风音量并回调最大振幅, 同时在预览 SurfaceView 上显示前置摄像头画面 */
public class Narrator {
	private static final int SAMPLE_RATE = 44100;
	private MaxAmplitudeWatcher watcher;
	private AudioRecord audioRecord;
	private Camera camera;
	private volatile boolean running;
	/**
	 * Callbacks are posted to the main looper so watchers can update views directly.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setMaxAmplitudeWatcher(MaxAmplitudeWatcher watcher) {
		this.watcher = watcher;
	}

	/** 打开麦克风和摄像头; preview 为相机预览的 SurfaceView */
	public void start(SurfaceView preview) throws Throwable {
		stop();
		int bufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
		audioRecord.startRecording();
		running = true;
		// The thread keeps its own reference to the recorder because stop sets the field to null.
		final AudioRecord record = audioRecord;
		// getMinBufferSize is in bytes and each 16-bit sample takes two, so bufSize / 2 samples
		// fill the minimum buffer, raised to at least 1024. E.g. a minimum of 3584 bytes gives
		// max(1792, 1024) = 1792 shorts.
		final short[] buffer = new short[Math.max(bufSize / 2, 1024)];
		new Thread() {
			public void run() {
				while (running) {
					int n = record.read(buffer, 0, buffer.length);
					// A negative count is an AudioRecord error code, for example after the
					// recorder is stopped or released, and it ends the thread.
					if (n < 0) {
						break;
					}
					// Peak of the absolute sample values in this read; a silent buffer gives 0.
					int max = 0;
					for (int i = 0; i < n; i++) {
						max = Math.max(max, Math.abs(buffer[i]));
					}
					final int volume = max;
					handler.post(new Runnable() {
						public void run() {
							// running is checked again because a callback posted before stop may
							// run after it.
							if (running && watcher != null) {
								watcher.onMaxAmplitude(volume);
							}
						}
					});
				}
			}
		}.start();

		// If opening the camera throws, the recorder and reading thread are already running; the
		// caller releases them with stop.
		camera = Camera.open(getFrontCamera());
		camera.setPreviewDisplay(preview.getHolder());
		camera.startPreview();
	}

	/**
	 * Returns the index of the first front-facing camera, or 0 when no camera faces front.
	 */
	private int getFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Each field is cleared before its device is stopped, so a second stop call skips devices that
	 * were already handed off. start also calls this.
	 */
	public void stop() throws Throwable {
		running = false;
		if (audioRecord != null) {
			AudioRecord record = audioRecord;
			audioRecord = null;
			record.stop();
			record.release();
		}
		if (camera != null) {
			Camera c = camera;
			camera = null;
			c.stopPreview();
			c.release();
		}
	}

	/** 麦克风最大振幅监听, volume 为 0 到 32767 */
	public static interface MaxAmplitudeWatcher {
		public void onMaxAmplitude(int volume);
	}

}
