/*
 * Adapts the fragment's list of local works to a grid, inflating a rounded, shadowed card for each
 * position with its label, time and, when the file exists, its image. The row count and data are
 * read live from the fragment, so changes to that list appear once the adapter is notified. In
 * management mode each card shows a delete icon, and clicking it hands the item's path to the
 * activity.
 */
package com.dorvitix.gifzzq.view.mainview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.fragment.BdzpFragment;
import com.dorvitix.gifzzq.view.pxtpview.DragAdapter;

import java.io.File;

/**
 * 本地作品网格的适配器，数据是BdzpFragment的videosItemInfo；管理模式（MainActivity.isLongAn）下每项显示删除图标，
 * 点它由MainActivity.dhk_isdelete询问后删除。
 */
public class BDMyAdapterm extends DragAdapter {
    private BdzpFragment fragment;
    private float mShadowAlpha = 1.0f;
    private int mShadowElevationDp = 7;

    public BDMyAdapterm(BdzpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads the fragment's list directly; the adapter holds no copy of it.
        return fragment.videosItemInfo.size();
    }

    @Override
    public Bitmap getItem(int position) {
        // Items are reached through the fragment's list, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The fragment's activity must be a MainActivity for this cast.
        final MainActivity context = (MainActivity) fragment.getActivity();
        final VideosItemInfo item = fragment.videosItemInfo.get(position);
        // convertView is not reused, so each call inflates a new card.
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_itemm, parent, false);
        QMUILinearLayout layout = itemView.findViewById(R.id.layout_for_itemm);
        int radius = QMUIDisplayHelper.dp2px(context, 7);
        // Gives the card 7 dp corners and a 7 dp shadow at full alpha.
        layout.setRadiusAndShadow(radius, QMUIDisplayHelper.dp2px(context, mShadowElevationDp), mShadowAlpha);
        layout.setRadius(radius, 0);
        ((TextView) itemView.findViewById(R.id.apps_textview)).setText(item.getLabel());
        ((TextView) itemView.findViewById(R.id.apps_time)).setText(item.getTime());
        // The same path is both the image shown and the key passed for deletion; a missing file
        // leaves the layout's default image.
        if (new File(item.gettpljst()).exists()) {
            ((ImageView) itemView.findViewById(R.id.apps_imagem)).setImageURI(Uri.parse(item.gettpljst()));
        }

        ImageView delete_icon = itemView.findViewById(R.id.delete_icon);
        // Visibility is read when the card is built, so toggling management mode takes effect only
        // when the grid rebuilds its views.
        delete_icon.setVisibility(context.isLongAn ? View.VISIBLE : View.GONE);
        delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.dhk_isdelete(item.gettpljst());
            }
        });
        return itemView;
    }

    @Override
    public void onDataModelMove(int from, int to) {

    }
}
