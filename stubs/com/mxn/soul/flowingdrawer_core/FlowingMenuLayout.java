// Stand-in for FlowingDrawer's FlowingMenuLayout (com.mxn.soul.flowingdrawer_core, not served here):
// the drawer's menu panel, a frame with a white background unless the layout gives one, so it hides
// the content it slides over.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlowingMenuLayout extends FrameLayout {
    public FlowingMenuLayout(Context context) {
        this(context, null);
    }

    public FlowingMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Touches on the menu never fall through to the content under it.
        setClickable(true);
    }
}
