package cn.milalia.recorder;

/**
 * Told on the main thread when a recorder's state changes; Recorder.STATE_STOPPED (0) means the
 * video file is finished.
 */
public interface OnRecorderStateListener {
	void onStateChange(Recorder recorder, int state);
}
