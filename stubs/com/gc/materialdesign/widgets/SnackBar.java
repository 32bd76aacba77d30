// Stand-in for MaterialDesign's SnackBar (com.gc.materialdesign.widgets, not served here): a bar at
// the bottom of the activity with a text and a button; the button runs the listener and dismisses
// the bar, which also goes away by itself after a few seconds.
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike MaterialDesign's SnackBar, which extends Dialog, this is a plain class that adds its bar
 * to the activity's content view. It has no setters, so the 3.5-second time and the colours are
 * fixed.
 */
public class SnackBar {
    private static final String TAG = "SnackBar";
    private static final long SHOW_MILLIS = 3500;

    private final Activity activity;
    private final String text;
    private final String buttonText;
    private final View.OnClickListener onClickListener;
    private LinearLayout bar;

    public SnackBar(Activity activity, String text, String buttonText, View.OnClickListener onClickListener) {
        this.activity = activity;
        this.text = text;
        this.buttonText = buttonText;
        this.onClickListener = onClickListener;
    }

    public void show() {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // A bar still showing from an earlier back press is replaced, not stacked.
        View old = root.findViewWithTag(TAG);
        if (old != null) {
            root.removeView(old);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        bar = new LinearLayout(activity);
        bar.setTag(TAG);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#333333"));
        bar.setPadding(padding, padding / 2, padding / 2, padding / 2);
        bar.setClickable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            bar.setElevation(12 * density);
        }

        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView button = new TextView(activity);
        button.setText(buttonText);
        button.setTextColor(Color.parseColor("#64B5F6"));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        bar.addView(button);

        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        if (bar != null && bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }
}
