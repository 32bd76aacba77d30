/*
 * Draws a 40 dp round skip button: a translucent dark disc, a white arc that shrinks from a full
 * circle to nothing over five seconds, and centred text. startCountDown drives progress through a
 * ValueAnimator whose updates redraw the view. It reports start, pause (when the view is detached)
 * and end through CountdownListener.
 */
package com.dorvitix.gifzzq.guangg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 开屏广告自己的倒计时按钮：圆形，中间写"跳过"，外圈随剩余时间缩短；从窗口移除时暂停。
 */
public class CountdownView extends View {

    private static final long DURATION = 5000;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Preferred size in pixels (40 dp); onMeasure passes it to resolveSize, so an exact size or a
     * tighter limit from the parent still wins.
     */
    private final int size;
    private float progress = 1f;
    private ValueAnimator animator;
    private CountdownListener countdownListener;

    public interface CountdownListener {
        void onStart();

        void onPause();

        void onEnd();
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (40 * density);
        bgPaint.setColor(Color.parseColor("#99000000"));
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void startCountDown() {
        // Any earlier countdown is cancelled before it is replaced, and its own listener marks
        // itself cancelled so it never reports onEnd.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android also calls onAnimationEnd after onAnimationCancel, so this flag is what
            // keeps a cancelled countdown from reporting onEnd. Each startCountDown builds a new
            // listener, so the flag starts false every time.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (countdownListener != null) {
                    countdownListener.onStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && countdownListener != null) {
                    countdownListener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a countdown that is still running is cancelled and reported as paused; one that has
        // already finished reports nothing here.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            if (countdownListener != null) {
                countdownListener.onPause();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, r, bgPaint);
        // The stroke is centred on the arc's path, so insetting by the full stroke width keeps it
        // inside the disc.
        float inset = arcPaint.getStrokeWidth();
        arcRect.set(w / 2f - r + inset, h / 2f - r + inset, w / 2f + r - inset, h / 2f + r - inset);
        // The sweep starts at -90 degrees, the top, and runs clockwise: at 2 s progress is 0.6, so
        // 216 degrees of arc remain.
        canvas.drawArc(arcRect, -90, 360 * progress, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline down by half of ascent+descent centres the glyphs on the vertical
        // middle instead of resting them on it.
        canvas.drawText("跳过", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
