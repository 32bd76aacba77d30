package cn.milalia.core.biz;

import android.util.Log;

/** 记录 SDK 捕获到的异常(警告级别). */
public class ErrorLogger {
	private static final String TAG = "SREC";
	private static ErrorLogger instance;

	public static synchronized ErrorLogger getInstance() {
		if (instance == null) {
			instance = new ErrorLogger();
		}
		return instance;
	}

	public void w(Throwable t) {
		Log.w(TAG, t);
	}
}
