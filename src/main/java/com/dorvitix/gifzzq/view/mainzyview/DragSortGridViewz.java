/*
 * A GridView that turns a long-press followed by a release over another item into a reorder. The
 * long-press listener records dragFrom unless the mode is DRAG_NONE; while dragFrom is set,
 * onTouchEvent keeps every event from GridView, and on ACTION_UP asks the DragAdapter to move the
 * data and then refreshes. The mode starts as DRAG_NONE, so nothing moves until setDragModel picks
 * another value.
 */
package com.dorvitix.gifzzq.view.mainzyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorvitix.gifzzq.view.pxtpview.DragAdapter;

/**
 * 素材、主页和搜索的网格。拖动模式3为不拖动（只点击）；其它模式下长按一项后拖到另一项上松手，
 * 由适配器的onDataModelMove(from, to)调整数据。
 */
public class DragSortGridViewz extends GridView {

    public static final int DRAG_NONE = 3;

    private DragAdapter dragAdapter;
    private int dragModel = DRAG_NONE;
    private int dragFrom = INVALID_POSITION;

    public DragSortGridViewz(Context context) {
        super(context);
        init();
    }

    public DragSortGridViewz(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragSortGridViewz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (dragModel == DRAG_NONE) {
                    // An unconsumed long-press lets the normal item click still happen.
                    return false;
                }
                dragFrom = position;
                return true;
            }
        });
    }

    /**
     * Only this overload keeps the adapter for onDataModelMove; an adapter given through the
     * ListAdapter overload leaves dragAdapter null and drops are ignored.
     */
    public void setAdapter(DragAdapter adapter) {
        dragAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setDragModel(int model) {
        dragModel = model;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Releasing outside any item or over the starting item moves nothing; e.g. a
                // long-press on item 2 released over item 5 calls onDataModelMove(2, 5).
                if (to != INVALID_POSITION && to != dragFrom && dragAdapter != null) {
                    dragAdapter.onDataModelMove(dragFrom, to);
                    dragAdapter.notifyDataSetChanged();
                }
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragFrom = INVALID_POSITION;
                // A copy marked ACTION_CANCEL ends GridView's own press tracking for this gesture
                // without firing an item click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            // While a drag is active every event is consumed here, so the grid does not scroll
            // under the finger.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
