package cn.milalia.core.biz;

import android.util.Log;

/**
 * The SDK's logger for caught exceptions.
 */
public class ErrorLogger {
	private static final ErrorLogger INSTANCE = new ErrorLogger();

	public static ErrorLogger getInstance() {
		return INSTANCE;
	}

	public void w(Throwable t) {
		Log.w("ScreenRecorder", t);
	}
}
