/*
 * Lets the user reorder and delete the frames of a GIF in progress by editing Gifzz.gifzz_ZtLj, a
 * static list of frame file paths, in place. A tap sets xzid, the selected index; the move and
 * delete buttons change the list and xzid together, then call sxlb to refresh the count and grid.
 * The adapter reads straight from the list, so there is no copy to keep in step.
 */
package com.dorvitix.gifzzq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

/**
 * 帧编辑：列出Gifzz.gifzz_ZtLj中的帧图，选中一帧后可删除或前移、后移，直接修改该列表
 * (Gifzz的预览每次都重新读取列表，返回后即按新顺序播放)。
 */
public class Xztp extends BaseActivity {

    private GridView xztp_grid;
    private TextView xztp_zs;
    private ZtAdapter ztAdapter;
    /**
     * -1 means nothing selected; pdxz rejects it along with any index past the end.
     */
    private int xzid = -1;//选中的帧

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xztp);
        xztp_grid = findViewById(R.id.xztp_grid);
        xztp_zs = findViewById(R.id.xztp_zs);
        ztAdapter = new ZtAdapter();
        xztp_grid.setAdapter(ztAdapter);
        xztp_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                xzid = position;
                sxlb();
            }
        });
        findViewById(R.id.xztp_fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //前移
        findViewById(R.id.xztp_qy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 cannot move up; decrementing xzid after the swap keeps the same frame
                // highlighted.
                if (pdxz() && xzid > 0) {
                    Collections.swap(Gifzz.gifzz_ZtLj, xzid, xzid - 1);
                    xzid--;
                    sxlb();
                }
            }
        });
        //后移
        findViewById(R.id.xztp_hy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index cannot move down: with 5 frames, xzid 4 fails 4 < 4.
                if (pdxz() && xzid < Gifzz.gifzz_ZtLj.size() - 1) {
                    Collections.swap(Gifzz.gifzz_ZtLj, xzid, xzid + 1);
                    xzid++;
                    sxlb();
                }
            }
        });
        //删除
        findViewById(R.id.xztp_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdxz()) {
                    // An int argument picks the by-index remove overload.
                    Gifzz.gifzz_ZtLj.remove(xzid);
                    // An empty list closes the screen, since nothing is left to select or show.
                    if (Gifzz.gifzz_ZtLj.size() == 0) {
                        toast("已删除全部帧");
                        finish();
                        return;
                    }
                    // Deleting the last frame moves the selection onto the new last one; deleting
                    // elsewhere leaves xzid on the frame that slid into its place.
                    if (xzid >= Gifzz.gifzz_ZtLj.size()) {
                        xzid = Gifzz.gifzz_ZtLj.size() - 1;
                    }
                    sxlb();
                }
            }
        });
        sxlb();
    }

    /**
     * 是否已选中一帧
     */
    private boolean pdxz() {
        // Checking the full range, not just -1, keeps a stale index away from swap and remove.
        if (xzid < 0 || xzid >= Gifzz.gifzz_ZtLj.size()) {
            toast("请先选择一帧");
            return false;
        }
        return true;
    }

    /**
     * 刷新列表和帧数
     */
    private void sxlb() {
        xztp_zs.setText("共" + Gifzz.gifzz_ZtLj.size() + "帧");
        ztAdapter.notifyDataSetChanged();
    }

    class ZtAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Gifzz.gifzz_ZtLj.size();
        }

        @Override
        public Object getItem(int position) {
            return Gifzz.gifzz_ZtLj.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Xztp.this).inflate(R.layout.xztp_item, parent, false);
            }
            ImageView iv = convertView.findViewById(R.id.xztp_item_iv);
            TextView tx = convertView.findViewById(R.id.xztp_item_tx);
            iv.setImageBitmap(slt(Gifzz.gifzz_ZtLj.get(position)));
            tx.setText("" + (position + 1));
            // Views are reused, so the background is set on every bind or a recycled row would
            // keep another position's highlight.
            convertView.setBackgroundColor(position == xzid ? Color.parseColor("#FF4081") : Color.TRANSPARENT);
            return convertView;
        }
    }

    /**
     * 帧图的缩略图(长边约200像素)
     */
    private static Bitmap slt(String path) {
        // Two passes: the first reads only the image size, the second decodes at a reduced scale.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory reports -1 for an undecodable file, so the loop never runs and the second
        // decode returns null.
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubling continues while the halved long side stays at 200 or more: 1080 gives 2, then 4
        // (270), and stops before 8 (135).
        while (longSide / (options.inSampleSize * 2) >= 200) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
