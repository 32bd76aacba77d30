/*
 * Turns a Unix timestamp in seconds into a relative Chinese phrase by subtracting it from the
 * current clock and picking the largest unit that fits.
 */
package com.dorvitix.gifzzq.gongju;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * 把秒级时间戳换成"刚刚""x分钟前""x小时前""x天前""x个月前""x年前"。
     */
    public static String convertTimeToFormat(long timeStamp) {
        // Age in seconds. A timestamp in the future gives a negative age and lands in the first
        // branch. Months count as 30 days and years as 360 days, so an age of 7200 gives 2小时前.
        long time = System.currentTimeMillis() / 1000 - timeStamp;
        if (time < 60) {
            return "刚刚";
        } else if (time < 60 * 60) {
            return time / 60 + "分钟前";
        } else if (time < 60 * 60 * 24) {
            return time / (60 * 60) + "小时前";
        } else if (time < 60 * 60 * 24 * 30) {
            return time / (60 * 60 * 24) + "天前";
        } else if (time < 60 * 60 * 24 * 30 * 12) {
            return time / (60 * 60 * 24 * 30) + "个月前";
        } else {
            return time / (60 * 60 * 24 * 30 * 12) + "年前";
        }
    }
}
