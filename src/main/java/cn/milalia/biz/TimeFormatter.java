/*
 * Formats a count of seconds as minutes and seconds, adding an hour field from 3600 seconds up.
 */
package cn.milalia.biz;

/** 时间格式化 */
public class TimeFormatter {

	/** 秒数转为 "mm:ss", 满一小时时为 "h:mm:ss" */
	public static String formatSeconds(int seconds) {
		// E.g. 3725 gives h = 1, m = 2, s = 5 and "1:02:05"; 65 gives "01:05".
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}

}
