// Stand-in for QMUI's QMUILinearLayout (com.qmuiteam.qmui.layout; QMUI is served only for AndroidX):
// a LinearLayout clipped to a rounded outline that casts a shadow.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public class QMUILinearLayout extends LinearLayout {
    private int radius;
    private float shadowAlpha = 1f;

    public QMUILinearLayout(Context context) {
        super(context);
    }

    public QMUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha) {
        this.radius = radius;
        this.shadowAlpha = shadowAlpha;
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(shadowElevation);
        }
        applyOutline();
    }

    /** hideRadiusSide 0 rounds all four corners, the only value the app passes. */
    public void setRadius(int radius, int hideRadiusSide) {
        this.radius = radius;
        applyOutline();
    }

    private void applyOutline() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                outline.setAlpha(shadowAlpha);
            }
        });
        setClipToOutline(radius > 0);
    }
}
