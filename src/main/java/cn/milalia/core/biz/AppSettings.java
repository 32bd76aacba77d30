/*
 * Reads SDK settings from the private SharedPreferences file "srec_settings" of the MobSDK
 * context. The singleton holds no state of its own, and each getter reads the preferences again.
 */
package cn.milalia.core.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

/** SDK 设置, 保存在 SharedPreferences "srec_settings" 中 */
public class AppSettings {
	private static AppSettings instance;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	/** 最短裁剪时长(毫秒), 未设置时为 0 */
	public long getMinTrimLength() {
		SharedPreferences sp = MobSDK.getContext().getSharedPreferences("srec_settings", Context.MODE_PRIVATE);
		return sp.getLong("min_trim_length", 0);
	}

}
