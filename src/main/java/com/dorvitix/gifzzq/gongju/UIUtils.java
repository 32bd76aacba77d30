/*
 * Screen size helpers read from the resources' display metrics; the px-to-dp conversions treat a
 * non-positive density as 1.
 */
package com.dorvitix.gifzzq.gongju;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return getScreenWidthInPx(context) / (density <= 0 ? 1 : density);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 50 px at density 3 is
        // 16.67, plus 0.5 gives 17.
        return (int) (pxValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }
}
