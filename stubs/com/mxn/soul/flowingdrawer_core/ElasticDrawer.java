// Stand-in for FlowingDrawer's ElasticDrawer (com.mxn.soul.flowingdrawer_core, not served here): a
// plain drawer of two children, the content and then the menu, which slides in from the left over
// the content. The listener is told of every slide step and state change.
package com.mxn.soul.flowingdrawer_core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ElasticDrawer extends ViewGroup {
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    private OnDrawerStateChangeListener listener;
    private int touchMode = TOUCH_MODE_BEZEL;
    private int state = STATE_CLOSED;
    private boolean menuVisible;
    private int offset;
    private int menuWidth;
    private final int touchSlop;
    private final int bezelSize;
    private float downX, downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public ElasticDrawer(Context context) {
        this(context, null);
    }

    public ElasticDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go to ViewGroup only; the menu size and position that FlowingDrawer reads
     * from XML are not read, so the width always comes from onMeasure.
     */
    public ElasticDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bezelSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    private View content() {
        return getChildAt(0);
    }

    private View menu() {
        return getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The menu takes four fifths of the width, at most 320dp.
        menuWidth = Math.min(width * 4 / 5, (int) (320 * getResources().getDisplayMetrics().density));
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (content() != null) {
            content().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
        if (menu() != null) {
            menu().measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
        }
        if (menuVisible && state != STATE_DRAGGING && (animator == null || !animator.isRunning())) {
            setOffset(menuWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content() != null) {
            content().layout(0, 0, r - l, b - t);
        }
        if (menu() != null) {
            menu().layout(0, 0, menuWidth, b - t);
            placeMenu();
        }
    }

    /**
     * The menu is only shifted sideways; FlowingDrawer also bends the menu's edge into an elastic
     * curve while it moves, which this stub does not draw.
     */
    private void placeMenu() {
        View menu = menu();
        if (menu != null) {
            menu.setTranslationX(offset - menuWidth);
            menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void setOffset(int value) {
        if (value == offset) {
            return;
        }
        offset = value;
        placeMenu();
        if (listener != null) {
            listener.onDrawerSlide(menuWidth == 0 ? 0f : (float) offset / menuWidth, offset);
        }
    }

    private void setState(int newState) {
        if (newState != state) {
            int oldState = state;
            state = newState;
            if (listener != null) {
                listener.onDrawerStateChange(oldState, newState);
            }
        }
    }

    public void openMenu() {
        animateTo(true);
    }

    public void closeMenu() {
        animateTo(false);
    }

    public void toggleMenu() {
        animateTo(!menuVisible);
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        this.listener = listener;
    }

    private void animateTo(final boolean open) {
        menuVisible = open;
        if (animator != null) {
            animator.cancel();
        }
        final int target = open ? menuWidth : 0;
        if (offset == target) {
            setState(open ? STATE_OPEN : STATE_CLOSED);
            return;
        }
        setState(open ? STATE_OPENING : STATE_CLOSING);
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (offset == target) {
                    setState(open ? STATE_OPEN : STATE_CLOSED);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchMode == TOUCH_MODE_NONE && !menuVisible) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                // A touch on the content beside an open menu is ours: it closes the menu.
                return menuVisible && downX > offset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    boolean fromEdge = touchMode == TOUCH_MODE_FULLSCREEN || downX <= bezelSize;
                    if (menuVisible ? dx < 0 : dx > 0 && fromEdge) {
                        startDrag(ev);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        downX = ev.getX();
        downOffset = offset;
        if (animator != null) {
            animator.cancel();
        }
        setState(STATE_DRAGGING);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch nothing under it took stays ours where a drag may open or close the menu.
                if (menuVisible) {
                    return ev.getX() > offset;
                }
                return touchMode == TOUCH_MODE_FULLSCREEN || touchMode == TOUCH_MODE_BEZEL && ev.getX() <= bezelSize;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                    dx = 0;
                }
                if (dragging) {
                    setOffset(Math.max(0, Math.min(menuWidth, downOffset + (int) dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(offset > menuWidth / 2);
                } else if (menuVisible) {
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }
}
