/*
 * Draws a crop box over a picture area inside the view, darkens the rest of that area, and lets
 * touches drag the box or resize it from a corner. The area comes from the margins given to
 * setMargin and from the view size, and is rebuilt when either changes. Each rebuild recentres the
 * box at its largest size for the set ratio. Moves and resizes keep the box inside the area, and
 * getCutArr, getRectWidth and getRectHeight read the result relative to that area.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：setMargin 给出画面在本控件内的边距(左、上、右、下)和框的宽高比，框在画面内
 * 可拖动，拖四个角按比例缩放。getCutArr 给出框相对画面左上角的 {左, 上, 右, 下}，
 * getRectWidth/getRectHeight 给出画面的宽高。
 */
public class CutView extends View {

    private float marginLeft, marginTop, marginRight, marginBottom;
    /** 框的宽高比，不大于0时不限比例 */
    private float ratio;
    private final RectF mediaRect = new RectF();
    private final RectF cutRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch radius around each corner; the drawn corner squares are half this size.
     */
    private final float cornerSize;
    /**
     * Smallest box side while resizing, unless less space than this remains to the picture edge.
     */
    private final float minSize;

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private int mode = NONE;
    private float lastX, lastY;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerSize = 24 * density;
        minSize = 40 * density;
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setMargin(float left, float top, float right, float bottom, float ratio) {
        float r = Float.isNaN(ratio) || Float.isInfinite(ratio) ? 0 : ratio;
        // A caller may report the same margins on every layout pass, and a reset would throw away
        // the user's box. The non-empty check still lets an unchanged call build a box when none
        // exists yet.
        if (left == marginLeft && top == marginTop && right == marginRight && bottom == marginBottom
                && r == this.ratio && !cutRect.isEmpty()) {
            return;
        }
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        this.ratio = r;
        resetRect();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mediaRect depends on the view size, so a size change rebuilds both rectangles and the
        // box returns to its centred default.
        resetRect();
    }

    /** 画面区域，裁剪框取其中按比例最大、居中的一块 */
    private void resetRect() {
        mediaRect.set(marginLeft, marginTop, getWidth() - marginRight, getHeight() - marginBottom);
        if (mediaRect.width() <= 0 || mediaRect.height() <= 0) {
            mediaRect.setEmpty();
            cutRect.setEmpty();
            return;
        }
        float w = mediaRect.width();
        float h = mediaRect.height();
        if (ratio > 0) {
            // With a 300x600 area and ratio 1, w/h = 0.5 is not above 1, so h becomes 300 and the
            // box is 300x300, starting 150 px below the area's top.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float l = mediaRect.centerX() - w / 2;
        float t = mediaRect.centerY() - h / 2;
        cutRect.set(l, t, l + w, t + h);
    }

    public float[] getCutArr() {
        // Values are view pixels relative to the picture's top-left, ready to be scaled against
        // getRectWidth and getRectHeight.
        return new float[]{cutRect.left - mediaRect.left, cutRect.top - mediaRect.top,
                cutRect.right - mediaRect.left, cutRect.bottom - mediaRect.top};
    }

    public int getRectWidth() {
        return (int) mediaRect.width();
    }

    public int getRectHeight() {
        return (int) mediaRect.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cutRect.isEmpty()) return;
        // The top and bottom strips span the full width; the side strips cover only the box's
        // height, so no area is darkened twice.
        canvas.drawRect(mediaRect.left, mediaRect.top, mediaRect.right, cutRect.top, shadePaint);
        canvas.drawRect(mediaRect.left, cutRect.bottom, mediaRect.right, mediaRect.bottom, shadePaint);
        canvas.drawRect(mediaRect.left, cutRect.top, cutRect.left, cutRect.bottom, shadePaint);
        canvas.drawRect(cutRect.right, cutRect.top, mediaRect.right, cutRect.bottom, shadePaint);
        canvas.drawRect(cutRect, borderPaint);
        float c = cornerSize / 2;
        canvas.drawRect(cutRect.left, cutRect.top, cutRect.left + c, cutRect.top + c, borderPaint);
        canvas.drawRect(cutRect.right - c, cutRect.top, cutRect.right, cutRect.top + c, borderPaint);
        canvas.drawRect(cutRect.left, cutRect.bottom - c, cutRect.left + c, cutRect.bottom, borderPaint);
        canvas.drawRect(cutRect.right - c, cutRect.bottom - c, cutRect.right, cutRect.bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no box lets the touch reach whatever lies beneath.
        if (cutRect.isEmpty()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = pickMode(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the box and its corners means the rest of
                // that gesture is not delivered here.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The bounds are the distances to each picture edge: with the box 10 px right
                    // of the left edge, dx cannot go below -10.
                    float dx = clamp(x - lastX, mediaRect.left - cutRect.left, mediaRect.right - cutRect.right);
                    float dy = clamp(y - lastY, mediaRect.top - cutRect.top, mediaRect.bottom - cutRect.bottom);
                    cutRect.offset(dx, dy);
                } else if (mode != NONE) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private int pickMode(float x, float y) {
        boolean left = Math.abs(x - cutRect.left) < cornerSize;
        boolean right = Math.abs(x - cutRect.right) < cornerSize;
        boolean top = Math.abs(y - cutRect.top) < cornerSize;
        boolean bottom = Math.abs(y - cutRect.bottom) < cornerSize;
        // Corners are tested before MOVE and in this order, so on a box narrower than two corner
        // radii a touch near both sides picks the left corner.
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return cutRect.contains(x, y) ? MOVE : NONE;
    }

    /** 拖一个角：对角固定，框不出画面，不小于 minSize，有比例时保持比例 */
    private void resize(float x, float y) {
        boolean isLeft = mode == LEFT_TOP || mode == LEFT_BOTTOM;
        boolean isTop = mode == LEFT_TOP || mode == RIGHT_TOP;
        float anchorX = isLeft ? cutRect.right : cutRect.left;
        float anchorY = isTop ? cutRect.bottom : cutRect.top;
        float maxW = isLeft ? anchorX - mediaRect.left : mediaRect.right - anchorX;
        float maxH = isTop ? anchorY - mediaRect.top : mediaRect.bottom - anchorY;
        // The lower bound is min(minSize, maxW), so the bounds never cross when less than minSize
        // remains to the edge.
        float w = clamp(Math.abs(x - anchorX), Math.min(minSize, maxW), maxW);
        float h = clamp(Math.abs(y - anchorY), Math.min(minSize, maxH), maxH);
        if (ratio > 0) {
            // Height follows width; if that overflows the picture, height is capped and width is
            // recomputed: ratio 2, w 400 and maxH 150 give h 200, then h 150 and w 300.
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float l = isLeft ? anchorX - w : anchorX;
        float t = isTop ? anchorY - h : anchorY;
        cutRect.set(l, t, l + w, t + h);
    }

    private static float clamp(float v, float min, float max) {
        // When min is above max, the result is min.
        return Math.max(min, Math.min(v, max));
    }
}
