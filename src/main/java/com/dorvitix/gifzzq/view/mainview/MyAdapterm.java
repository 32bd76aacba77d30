/*
 * Builds one card view per entry in the main activity's videosItemInfo list for a drag-aware
 * adapter base. Each getView call inflates a new row, gives it rounded corners and a shadow, fills
 * in label, time and thumbnail, and shows the delete icon only while the activity's isLongAn flag
 * is set.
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
import com.dorvitix.gifzzq.view.pxtpview.DragAdapter;

import java.io.File;

public class MyAdapterm extends DragAdapter {
    private MainActivity context;
    private float mShadowAlpha = 1.0f;
    private int mShadowElevationDp = 7;
    private int mRadius;
    QMUILinearLayout mTestLayout;
    private TextView apps_textview;
    private TextView apps_time;
    private ImageView item_image;

    public MyAdapterm(MainActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list, so rows follow whatever that list holds
        // at the time of each call.
        return context.videosItemInfo.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the fields below
        // only ever hold the views of the most recently built row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_itemm, null);
        mTestLayout = itemView.findViewById(R.id.layout_for_itemm);
        // Both the corner radius and the shadow elevation are 7dp converted to pixels, and the
        // shadow alpha of 1.0 is full opacity.
        mRadius = QMUIDisplayHelper.dp2px(context, 7);
        mTestLayout.setRadiusAndShadow(mRadius, QMUIDisplayHelper.dp2px(context, mShadowElevationDp), mShadowAlpha);
        mTestLayout.setRadius(mRadius, 0);
        apps_textview = itemView.findViewById(R.id.apps_textview);
        apps_time = itemView.findViewById(R.id.apps_time);
        item_image = itemView.findViewById(R.id.apps_imagem);
        apps_textview.setText(context.videosItemInfo.get(position).getLabel());
        apps_time.setText(context.videosItemInfo.get(position).getTime());
        // The path is checked on disk before being parsed as a URI; if no file exists there, the
        // image view keeps its layout default.
        if (new File(context.videosItemInfo.get(position).gettpljst()).exists()) {
            Uri uri = Uri.parse(context.videosItemInfo.get(position).gettpljst());
            item_image.setImageURI(uri);
        }

        ImageView delete_icon = itemView.findViewById(R.id.delete_icon);
        if (context.isLongAn) {
            delete_icon.setVisibility(View.VISIBLE);
        } else {
            delete_icon.setVisibility(View.GONE);
        }
        delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return itemView;
    }

    @Override
    public void onDataModelMove(int fromPosition, int toPosition) {

    }
}
