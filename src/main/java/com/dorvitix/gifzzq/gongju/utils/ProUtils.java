/*
 * Returns the display's current width and height in pixels as a two-element array.
 */
package com.dorvitix.gifzzq.gongju.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高
 */
public class ProUtils {

    /**
     * [0] 屏幕宽度px，[1] 屏幕高度px
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
