/*
 * Records finger strokes only while drawMode is on. Each down starts a new path with its own paint
 * built from the current color and stroke width; moves extend the path with quadratic curves, and
 * up ends it. Strokes are kept in drawing order, onDraw replays them all, and backPath drops the
 * newest one.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦层：画笔模式下手指画线，每一笔保存路径和颜色，可撤销上一笔。
 * 线条在 onDraw 中画出，所以父布局 draw(Canvas) 时会一起画进导出的图层。
 */
public class TuyaView extends View {

    public interface OnTouchListener {
        void onDown();

        void onUp();
    }

    private static class DrawPath {
        final Path path = new Path();
        /**
         * Each stroke has its own paint, so a later color change does not recolor earlier strokes.
         */
        final Paint paint;

        DrawPath(Paint paint) {
            this.paint = paint;
        }
    }

    private final List<DrawPath> paths = new ArrayList<>();
    private DrawPath currentPath;
    private int paintColor = Color.WHITE;
    /**
     * 4 dp converted to pixels.
     */
    private final float strokeWidth;
    private boolean drawMode;
    private float lastX, lastY;
    private OnTouchListener onTouchListener;

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setNewPaintColor(int color) {
        paintColor = color;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    /**
     * 撤销上一笔
     */
    public void backPath() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawPath p : paths) {
            canvas.drawPath(p.path, p.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not drawing, returning false lets touches reach the views below.
        if (!drawMode) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(paintColor);
                currentPath = new DrawPath(paint);
                currentPath.path.moveTo(x, y);
                // 只点一下也留下一个点
                currentPath.path.lineTo(x + 0.1f, y);
                // Added to the list at down, so the stroke is visible, and can be undone, while it
                // is still being drawn.
                paths.add(currentPath);
                lastX = x;
                lastY = y;
                if (onTouchListener != null) onTouchListener.onDown();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // The previous touch point is the control point and the midpoint to the new
                    // point is the end, which smooths the line. Example: from (0,0) to (10,20),
                    // the curve ends at (5,10).
                    currentPath.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    // Closes the gap between the last midpoint and the lift point.
                    currentPath.path.lineTo(x, y);
                    currentPath = null;
                    invalidate();
                }
                // Fires even when no stroke was in progress.
                if (onTouchListener != null) onTouchListener.onUp();
                break;
        }
        return true;
    }
}
