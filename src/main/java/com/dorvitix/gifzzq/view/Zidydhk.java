package com.dorvitix.gifzzq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvitix.gifzzq.R;

/**
 * 自定义对话框：内容是构造时填充的布局，调用方在show()之前用mView()找到其中的控件。
 */
public class Zidydhk extends Dialog {

    private final View view;

    public Zidydhk(Context context, int layoutRes) {
        super(context, R.style.zidydhk_style);
        view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setContentView(view);
    }

    public View mView() {
        return view;
    }
}
