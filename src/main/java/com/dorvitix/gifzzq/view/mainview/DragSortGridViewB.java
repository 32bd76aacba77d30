/*
 * A grid that puts the MainActivity passed to setmainactivity into its manage state when any item
 * is long-pressed, by calling kqlongan unless isLongAn is already true; before setmainactivity is
 * called the grid has no long-press handling of its own.
 */
package com.dorvitix.gifzzq.view.mainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorvitix.gifzzq.MainActivity;

/**
 * 本地作品的网格：长按一项打开MainActivity的管理模式（kqlongan）。
 * 拖动模式只用到3，即各项不拖动排序，所以DragAdapter.onDataModelMove不会被调用。
 */
public class DragSortGridViewB extends GridView {

    private MainActivity mainActivity;
    private int dragModel;

    public DragSortGridViewB(Context context) {
        super(context);
    }

    public DragSortGridViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortGridViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmainactivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking isLongAn first keeps a second long-press from calling kqlongan again
                // while the mode is already on.
                if (!DragSortGridViewB.this.mainActivity.isLongAn) {
                    DragSortGridViewB.this.mainActivity.kqlongan();
                }
                // Returning true consumes the long-press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }
}
