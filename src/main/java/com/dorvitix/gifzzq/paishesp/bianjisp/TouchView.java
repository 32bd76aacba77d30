/*
 * Moves the view by its translation, following the finger's raw screen position relative to where
 * the gesture started, and scales it uniformly while a second finger is down. A two-finger gesture
 * switches from dragging to scaling. When a finger lifts, the next move re-anchors the drag at the
 * current position so the sticker does not jump. After each drag step the raw finger position is
 * checked against the limits, and the listener hears only about changes between inside and
 * outside. Every touch phase is also forwarded to the OnTouchListener.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 贴纸(表情或文字位图作背景)：单指拖动，双指缩放。手指在屏幕上的位置超出
 * setLimitsX/setLimitsY 给出的范围时为"出界"，调用方在松手时据此删除贴纸。
 */
public class TouchView extends View {

    public interface OnLimitsListener {
        void OnOutLimits(float x, float y);

        void OnInnerLimits(float x, float y);
    }

    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }

    /**
     * Defaults cover the full int range, so nothing counts as out of bounds until limits are set.
     */
    private int minX = Integer.MIN_VALUE, maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE, maxY = Integer.MAX_VALUE;
    private boolean outLimits;
    private OnLimitsListener onLimitsListener;
    private OnTouchListener onTouchListener;

    /**
     * Raw screen coordinates are used because translating the view changes its local coordinates
     * on every move.
     */
    private float downRawX, downRawY, downTransX, downTransY;
    private float startDistance, startScale;
    /**
     * scaling is true only for a pinch that started with a positive finger distance. rebase tells
     * the next single-finger move to reset the drag anchor.
     */
    private boolean scaling, rebase;

    public TouchView(Context context) {
        super(context);
    }

    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        onLimitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = rawX;
                downRawY = rawY;
                downTransX = getTranslationX();
                downTransY = getTranslationY();
                scaling = false;
                rebase = false;
                // Each gesture starts inside the limits; the first move that lands outside then
                // fires OnOutLimits.
                outLimits = false;
                if (onTouchListener != null) onTouchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger does not restart it.
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startScale = getScaleX();
                    // A zero distance would divide by zero in the scale formula, so scaling stays
                    // off in that case.
                    scaling = startDistance > 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指从当前位置接着拖动
                scaling = false;
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() >= 2) {
                    // Scale is relative to the value at the start of the pinch. Example: starting
                    // at 1.0 with fingers going from 200 px to 300 px apart gives 1.5. Results are
                    // clamped to 0.3..5.
                    float scale = startScale * distance(event) / startDistance;
                    scale = Math.max(0.3f, Math.min(scale, 5f));
                    setScaleX(scale);
                    setScaleY(scale);
                } else if (!scaling) {
                    if (rebase) {
                        rebase = false;
                        downRawX = rawX;
                        downRawY = rawY;
                        downTransX = getTranslationX();
                        downTransY = getTranslationY();
                    }
                    setTranslationX(downTransX + rawX - downRawX);
                    setTranslationY(downTransY + rawY - downRawY);
                    // The test uses the finger's raw position, not the view's bounds.
                    boolean out = rawX < minX || rawX > maxX || rawY < minY || rawY > maxY;
                    if (out != outLimits) {
                        outLimits = out;
                        if (onLimitsListener != null) {
                            if (out) onLimitsListener.OnOutLimits(rawX, rawY);
                            else onLimitsListener.OnInnerLimits(rawX, rawY);
                        }
                    }
                }
                if (onTouchListener != null) onTouchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // outLimits is left as it is, so the onUp listener can still read isOutLimits.
                scaling = false;
                if (onTouchListener != null) onTouchListener.onUp(this, event);
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
