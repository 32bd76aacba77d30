/*
 * Keeps two pixel positions along the view's width, shades everything outside them and frames the
 * part between them in white, and lets a touch near either edge drag that edge. The positions
 * start at 0 and at the full width on the first layout, then scale with later size changes. During
 * a drag each move clamps the edge, redraws and reports both positions; the end of the drag gets a
 * separate callback.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 盖在缩略图条上的选段控件：左右两个边框可拖动，getLeftInterval/getRightInterval 给出
 * 两个边框在条内的位置(像素)，两者间距不小于 setMinInterval 给出的值。
 */
public class ThumbnailView extends View {

    public interface OnScrollBorderListener {
        /** 边框移动中 */
        void OnScrollBorder(float leftInterval, float rightInterval);

        /** 一次拖动结束 */
        void onScrollStateChange();
    }

    private float leftInterval;
    private float rightInterval;
    /**
     * Kept non-negative by setMinInterval; zero lets the two edges meet.
     */
    private int minInterval;
    private OnScrollBorderListener listener;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Width of the vertical handle bars; the top and bottom frame lines use a quarter of it.
     */
    private final float borderWidth;
    /**
     * How far, in pixels, a down event may land from an edge and still grab it.
     */
    private final float touchSlop;
    /** 0 没拖，1 左边框，2 右边框 */
    private int dragging;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderWidth = 10 * density;
        touchSlop = 30 * density;
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    public float getLeftInterval() {
        return leftInterval;
    }

    public float getRightInterval() {
        return rightInterval;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = Math.max(minInterval, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old width 0) selects the whole strip. Later resizes keep the selection
        // proportional: a left edge at 100 of width 400 becomes 150 when the width grows to 600.
        if (oldw <= 0) {
            leftInterval = 0;
            rightInterval = w;
        } else {
            leftInterval = leftInterval * w / oldw;
            rightInterval = rightInterval * w / oldw;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        canvas.drawRect(0, 0, leftInterval, h, shadePaint);
        canvas.drawRect(rightInterval, 0, getWidth(), h, shadePaint);
        float line = borderWidth / 4;
        canvas.drawRect(leftInterval, 0, rightInterval, line, borderPaint);
        canvas.drawRect(leftInterval, h - line, rightInterval, h, borderPaint);
        canvas.drawRect(leftInterval, 0, leftInterval + borderWidth, h, borderPaint);
        canvas.drawRect(rightInterval - borderWidth, 0, rightInterval, h, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - leftInterval);
                float toRight = Math.abs(x - rightInterval);
                // Returning false for a touch away from both edges lets the event go to the parent
                // or the views below.
                if (Math.min(toLeft, toRight) > touchSlop) {
                    dragging = 0;
                    return false;
                }
                // The nearer edge wins. At equal distance, a touch left of the left edge takes the
                // left edge and any other touch takes the right one. Example: with both edges at
                // 200 and x = 190, toLeft equals toRight and x < 200, so the left edge is dragged.
                dragging = toLeft < toRight || (toLeft == toRight && x < leftInterval) ? 1 : 2;
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // The left edge stays in [0, right - minInterval]. Example: with right at 300
                    // and minInterval 50, a finger at x = 280 puts the edge at 250.
                    leftInterval = Math.max(0, Math.min(x, rightInterval - minInterval));
                } else if (dragging == 2) {
                    // Mirror of the left case: the right edge stays in [left + minInterval,
                    // width].
                    rightInterval = Math.min(getWidth(), Math.max(x, leftInterval + minInterval));
                } else {
                    return false;
                }
                invalidate();
                if (listener != null) listener.OnScrollBorder(leftInterval, rightInterval);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag reports its end.
                if (dragging != 0) {
                    dragging = 0;
                    if (listener != null) listener.onScrollStateChange();
                }
                return true;
        }
        return true;
    }
}
