/*
 * Inflates the given layout once, in the constructor, and makes it the content of a dialog using
 * the resource style, keeping the root's own layout size.
 */
package com.dorvitix.gifzzq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvitix.gifzzq.R;

/**
 * 自定义对话框：内容是构造时填充的布局，调用方在show()之前用mView()找到其中的控件。
 */
public class Zidydhk extends Dialog {

    private final View view;

    public Zidydhk(Context context, int layoutRes) {
        super(context, R.style.zidydhk_style);
        // Inflated against a parent without attaching, so the root keeps its layout_width/height.
        view = LayoutInflater.from(getContext()).inflate(layoutRes, new FrameLayout(getContext()), false);
        setContentView(view, view.getLayoutParams());
    }

    /**
     * Returns the same root on every call; it is the dialog's content view.
     */
    public View mView() {
        return view;
    }
}
