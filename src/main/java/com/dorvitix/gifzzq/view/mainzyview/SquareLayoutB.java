/*
 * A RelativeLayout whose three constructors forward to the matching superclass ones, so it can be
 * built in code or inflated from XML; its onMeasure passes both specs straight to RelativeLayout
 * unchanged.
 */
package com.dorvitix.gifzzq.view.mainzyview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayoutB extends RelativeLayout {
    public SquareLayoutB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayoutB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayoutB(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
