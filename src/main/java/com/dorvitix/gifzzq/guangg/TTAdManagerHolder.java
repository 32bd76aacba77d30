/*
 * Initialises the ad SDK once per process with the application context and hands out its
 * TTAdManager.
 */
package com.dorvitix.gifzzq.guangg;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK初始化与获取 TTAdManager
 */
public class TTAdManagerHolder {

    private static final String APP_ID = "YOUR_CSJ_APP_ID";

    private static boolean sInit;

    public static void init(Context context) {
        // The static flag turns every call after the first, from any screen, into a no-op.
        if (!sInit) {
            TTAdSdk.init(context.getApplicationContext(), APP_ID);
            sInit = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
