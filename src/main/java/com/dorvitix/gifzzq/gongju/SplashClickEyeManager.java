/*
 * Keeps one process-wide instance holding a support flag plus the splash ad, splash view and decor
 * view given to setSplashInfo, until clearSplashStaticData drops them.
 * startSplashClickEyeAnimation works only from its arguments: it lifts the splash view out of its
 * parent into a new frame inside the float container, at the same screen spot, then animates that
 * frame down to the bottom-right corner. Callers learn when the animation starts and ends through
 * AnimationCallBack.
 */
package com.dorvitix.gifzzq.gongju;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏点睛: keeps the splash ad and its view, and shrinks the splash view into a small floating
 * window at the bottom right of the content view.
 */
public class SplashClickEyeManager {

    /**
     * Milliseconds for the shrink; also passed to AnimationCallBack.animationStart.
     */
    private static final int ANIMATION_TIME = 300;

    private static SplashClickEyeManager sInstance;

    private boolean mIsSupportSplashClickEye = false;
    private TTSplashAd mSplashAd;
    private View mSplashView;
    private View mDecorView;

    public static SplashClickEyeManager getInstance() {
        if (sInstance == null) {
            sInstance = new SplashClickEyeManager();
        }
        return sInstance;
    }

    private SplashClickEyeManager() {
    }

    public void setSupportSplashClickEye(boolean isSupport) {
        mIsSupportSplashClickEye = isSupport;
    }

    public boolean isSupportSplashClickEye() {
        return mIsSupportSplashClickEye;
    }

    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        mSplashAd = splashAd;
        mSplashView = splashView;
        mDecorView = decorView;
    }

    public void clearSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }

    /**
     * Moves splashView into a window over floatContainer and shrinks it to a third of the
     * container's width at the bottom right. Returns that window, or null when a view is missing.
     */
    public ViewGroup startSplashClickEyeAnimation(View splashView, ViewGroup contentView,
                                                  ViewGroup floatContainer, final AnimationCallBack callBack) {
        if (splashView == null || contentView == null || floatContainer == null) {
            return null;
        }
        // A splash view that has not been laid out reports 0, so the content view's size is used
        // instead.
        int width = splashView.getWidth() > 0 ? splashView.getWidth() : contentView.getWidth();
        int height = splashView.getHeight() > 0 ? splashView.getHeight() : contentView.getHeight();
        int[] from = new int[2];
        int[] origin = new int[2];
        splashView.getLocationOnScreen(from);
        floatContainer.getLocationOnScreen(origin);

        // A view may have only one parent, and the addView below would throw if the splash view
        // were still attached.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        FrameLayout window = new FrameLayout(floatContainer.getContext());
        window.addView(splashView, new FrameLayout.LayoutParams(width, height));
        floatContainer.addView(window, new FrameLayout.LayoutParams(width, height));
        // With the pivot at the top-left corner the scale shrinks toward that corner, so the x and
        // y set below place the small window's top-left.
        window.setPivotX(0);
        window.setPivotY(0);
        // Screen positions made relative to the container keep the new window exactly over where
        // the splash view was before the move.
        window.setX(from[0] - origin[0]);
        window.setY(from[1] - origin[1]);

        // For a 1080x1920 view in a 1080x1920 container at density 3: scale = 1080/3/1080 = 0.333,
        // margin 48, toX = 1080-48-360 = 672, toY = 1920-48-640 = 1232. A zero width falls back to
        // a scale of one third.
        float scale = width > 0 ? floatContainer.getWidth() / 3f / width : 1f / 3;
        int margin = Math.round(16 * floatContainer.getResources().getDisplayMetrics().density);
        float toX = floatContainer.getWidth() - margin - width * scale;
        float toY = floatContainer.getHeight() - margin - height * scale;
        window.animate().scaleX(scale).scaleY(scale).x(toX).y(toY).setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callBack != null) {
                            callBack.animationStart(ANIMATION_TIME);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callBack != null) {
                            callBack.animationEnd();
                        }
                    }
                });
        return window;
    }

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }
}
