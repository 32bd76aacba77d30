/*
 * Serves a fixed list of eight sticker drawables to a grid, sizing each cell from the width given
 * at construction. getItem, getFaceResId and getView all index the same array, so a position maps
 * straight to a resource id.
 */
package com.dorvitix.gifzzq.paishesp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvitix.gifzzq.R;

/**
 * 表情贴纸网格的适配器：每格一张贴纸图片，getFaceResId 给出该格贴纸的 drawable 资源id。
 */
public class GridViewFaceAdapter extends BaseAdapter {

    private static final int[] FACES = new int[]{R.drawable.face1, R.drawable.face2, R.drawable.face3,
            R.drawable.face4, R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8};

    private final Context context;
    private final int cellSize;
    private final int padding;

    /**
     * @param windowWidth 网格宽度(屏幕宽)
     * @param itemSize    每格的最小边长，一行放得下几格就分几列，格子按列宽取正方形
     * @param padding     图片与格子边缘的间距
     */
    public GridViewFaceAdapter(Context context, int windowWidth, int itemSize, int padding) {
        this.context = context;
        // Both divisions are guarded against zero: an itemSize of 0 counts as 1, and at least one
        // column is used. Example: width 1080 and itemSize 200 give 5 columns and 216 px cells;
        // width 150 and itemSize 200 give 1 column and 200 px cells.
        int columns = Math.max(1, windowWidth / Math.max(1, itemSize));
        this.cellSize = Math.max(itemSize, windowWidth / columns);
        this.padding = padding;
    }

    @Override
    public int getCount() {
        return FACES.length;
    }

    @Override
    public Object getItem(int position) {
        return FACES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 该格贴纸的 drawable 资源id
     */
    public int getFaceResId(int position) {
        return FACES[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Reused views already carry the cell layout and padding, so only the image is replaced.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // Only the height is fixed; the grid sets the width of each column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageResource(FACES[position]);
        return imageView;
    }
}
