/*
 * Adds one abstract hook to BaseAdapter; the grid calls notifyDataSetChanged itself right after
 * invoking it.
 */
package com.dorvitix.gifzzq.view.pxtpview;

import android.widget.BaseAdapter;

/**
 * 可拖动排序的网格的适配器：拖动把一项从from移到to时，网格调用onDataModelMove，子类在其中调整自己的数据。
 */
public abstract class DragAdapter extends BaseAdapter {

    public abstract void onDataModelMove(int from, int to);
}
