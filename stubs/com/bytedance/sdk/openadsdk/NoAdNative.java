// Stand-in for the Pangle ad SDK's loader: no ad is ever available; each load answers onError
// on the main thread after the call returns.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the Pangle SDK, every load ignores its slot and any timeout, and calls only onError with
 * NO_AD, once.
 */
class NoAdNative implements TTAdNative {

    static final int NO_AD = -1;
    static final String NO_AD_MESSAGE = "no ad: the stand-in ad SDK serves none";

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }
}
