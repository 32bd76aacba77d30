package com.dorvitix.gifzzq.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 曝光统计：一个view在屏幕上露出至少一半面积时算一次真实曝光，同一个view在清除曝光标志前只算一次。
 * registerView的监听收到1；registerParentView的监听收到这次新曝光的子view个数。
 */
public class BaseRealVisibleUtil implements RealVisibleInterface {

    /** 露出面积占自身面积的最小比例 */
    private static final float MIN_VISIBLE_RATIO = 0.5f;

    private final Map<View, OnRealVisibleListener> views = new LinkedHashMap<>();
    private final Map<View, OnRealVisibleListener> parentViews = new LinkedHashMap<>();
    private final Set<View> exposed = new HashSet<>();

    public BaseRealVisibleUtil() {
    }

    @Override
    public void registerView(View v, OnRealVisibleListener listener) {
        views.put(v, listener);
    }

    @Override
    public void registerParentView(View v, OnRealVisibleListener listener) {
        parentViews.put(v, listener);
    }

    @Override
    public void calculateRealVisible() {
        for (Map.Entry<View, OnRealVisibleListener> e : views.entrySet()) {
            if (expose(e.getKey()) && e.getValue() != null) {
                e.getValue().onRealVisible(1);
            }
        }
        for (Map.Entry<View, OnRealVisibleListener> e : parentViews.entrySet()) {
            View parent = e.getKey();
            if (!(parent instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) parent;
            int count = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (expose(group.getChildAt(i))) {
                    count++;
                }
            }
            if (count > 0 && e.getValue() != null) {
                e.getValue().onRealVisible(count);
            }
        }
    }

    @Override
    public void clearRealVisibleTag() {
        exposed.clear();
    }

    /** 第一次真实露出时打上曝光标志并返回true */
    private boolean expose(View v) {
        if (exposed.contains(v) || !isRealVisible(v)) {
            return false;
        }
        exposed.add(v);
        return true;
    }

    /** 屏幕上露出的面积是否达到自身面积的一半 */
    protected boolean isRealVisible(View v) {
        if (v == null || !v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!v.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long area = (long) v.getWidth() * v.getHeight();
        return visibleArea >= area * MIN_VISIBLE_RATIO;
    }
}
