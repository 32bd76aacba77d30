/*
 * A SeekBar shown and driven vertically. The base class measures, lays out and paints a horizontal
 * bar with width and height swapped, the canvas is turned a quarter turn, and touches are mapped
 * from y.
 */
package com.dorvitix.gifzzq.Sdzgif.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

//竖直的SeekBar：底部为0，顶部为最大值
public class SzSeekBar extends SeekBar {

    public SzSeekBar(Context context) {
        super(context);
    }

    public SzSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SzSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width makes the base class lay its track along the view's tall side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        //转90度画横向的SeekBar
        c.rotate(-90);
        // After the -90 degree turn the drawing lies above the origin; shifting by -height brings
        // it back inside the view.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75; ProgressBar clamps
        // values when the finger leaves the view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                //按竖直位置设置进度，setProgress会通知OnSeekBarChangeListener
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Re-running the size handling makes the base class place the thumb for the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // True is returned for every action, including unhandled ones, so the gesture stays with
        // this view.
        return true;
    }
}
