// Stand-in for MaterialDesign's ButtonFloat (com.gc.materialdesign.views, not served here): a round
// floating button showing an icon; clicks go to its OnClickListener.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ButtonFloat extends ImageView {
    public ButtonFloat(Context context) {
        this(context, null);
    }

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's background colour, if any, fills the circle.
        int color = getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) getBackground()).getColor() : Color.parseColor("#1E88E5");
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
        setScaleType(ScaleType.CENTER_INSIDE);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(6 * context.getResources().getDisplayMetrics().density);
        }
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        setImageDrawable(drawableIcon);
    }
}
