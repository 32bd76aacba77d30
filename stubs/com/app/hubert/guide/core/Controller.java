// Stand-in for NewbieGuide's core.Controller (com.app.hubert.guide, not served here): shows a guide's
// pages one after another over the activity; a tap anywhere goes on to the next page and after the
// last one the guide is removed. A label shows at most its show count of times (kept in
// SharedPreferences).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Unlike NewbieGuide's Controller, which also has public showPage, remove and resetLabel, only the
 * package-private show exists here, so a guide ends only when every page has been tapped through.
 * A label with no pages shows nothing and its count is not raised.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private int current = -1;
    private View pageView;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(builder.label);
        int shown = sp.getInt(key, 0);
        if (shown >= builder.showCounts || builder.pages.isEmpty()) {
            return;
        }
        sp.edit().putInt(key, shown + 1).apply();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int index) {
        ViewGroup root = (ViewGroup) builder.activity.findViewById(android.R.id.content);
        if (pageView != null) {
            // A removed view that still runs an animation is drawn until the animation ends.
            Animation exit = builder.pages.get(current).getExitAnimation();
            if (exit != null) {
                pageView.startAnimation(exit);
            }
            root.removeView(pageView);
            pageView = null;
        }
        current = index;
        if (index >= builder.pages.size()) {
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
            return;
        }
        GuidePage page = builder.pages.get(index);
        PageView view = new PageView(builder.activity, page);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current + 1);
            }
        });
        pageView = view;
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getLayoutRes() != 0) {
            View layout = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), view, false);
            view.addView(layout);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(layout, this);
            }
        }
        if (page.getEnterAnimation() != null) {
            view.startAnimation(page.getEnterAnimation());
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    /** One page: its background colour over the whole activity with the highlighted views left clear. */
    private static class PageView extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        PageView(Activity activity, GuidePage page) {
            super(activity);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(page.getBackgroundColor());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            int[] self = new int[2];
            int[] other = new int[2];
            getLocationInWindow(self);
            for (View v : page.getHighLights()) {
                if (v == null || !v.isShown()) {
                    continue;
                }
                v.getLocationInWindow(other);
                float left = other[0] - self[0];
                float top = other[1] - self[1];
                // Each highlight is cut out as a plain rectangle with no padding, whereas
                // NewbieGuide also offers circle, oval and rounded shapes.
                path.addRect(left, top, left + v.getWidth(), top + v.getHeight(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
