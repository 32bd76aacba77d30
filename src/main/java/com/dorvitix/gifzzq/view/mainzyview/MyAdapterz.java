/*
 * Supplies the rows of a draggable list from the record list held by a ZhuYeFragment, reading that
 * list straight from the fragment's field on every call so rows follow the fragment's current
 * data. getCount sizes the list, and getView builds each row from the record at that position:
 * cover, avatar, user name, timestamp, like count and title. Images load through Glide bound to
 * the fragment.
 */
package com.dorvitix.gifzzq.view.mainzyview;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.fragment.ZhuYeFragment;
import com.dorvitix.gifzzq.gongju.DateUtils;
import com.dorvitix.gifzzq.view.pxtpview.DragAdapter;

public class MyAdapterz extends DragAdapter {
    /**
     * Used to read recordPagedListv and to get the Activity for inflation; the adapter keeps no
     * copy of the records.
     */
    private ZhuYeFragment fragment;

    public MyAdapterz(ZhuYeFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        int num = 0;
        if (fragment.recordPagedListv != null) {
            num = fragment.recordPagedListv.size();
        }
        return num;
    }

    @Override
    public Bitmap getItem(int position) {
        return null;
    }

    @Override
    public void onDataModelMove(int from, int to) {

    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each field left unset below keeps the layout's
        // own default.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_zhuye_item, null);
        ImageView cover = view.findViewById(R.id.m_zhuye_item_im);
        ImageView touxiang = view.findViewById(R.id.m_zhuye_item_tx);
        TextView name = view.findViewById(R.id.m_zhuye_item_name);
        TextView shijiandianzan= view.findViewById(R.id.m_zhuye_item_time);
        TextView bt= view.findViewById(R.id.m_zhuye_item_bt);
        if(fragment.recordPagedListv != null){
            String coverPath = fragment.recordPagedListv.get(position).getString("void_im_path");
            String userAvatar = fragment.recordPagedListv.get(position).getString("user_avatar");
            String userName = fragment.recordPagedListv.get(position).getString("user_name");
            int createdAt = fragment.recordPagedListv.get(position).getInt("created_at");
            int dianzan = fragment.recordPagedListv.get(position).getInt("dianzan");
            String biaoti = fragment.recordPagedListv.get(position).getString("biaoti");
            // A null or empty path skips the load and leaves the cover image as the layout defines
            // it.
            if(coverPath != null && !coverPath.equals("")){
                Glide.with(fragment).load(coverPath).into(cover);
            }
            if(userAvatar != null && !userAvatar.equals("")){

                // If the avatar fails to load, the user_unlogin drawable is shown instead, and the
                // loaded image is cropped to a circle.
                RequestOptions options = new RequestOptions().error(R.drawable.user_unlogin);
                options = options.transform(new CircleCrop());
                Glide.with(fragment).load(userAvatar)
                        .apply(options).into(touxiang);
            }
            if(userName != null && !userName.equals("")){
                name.setText(userName);
            }
            // A zero timestamp counts as missing, so the whole time-and-likes line stays unset
            // even when the like count is nonzero.
            if(createdAt != 0){
                shijiandianzan.setText(DateUtils.convertTimeToFormat(createdAt) + "      获赞:" + dianzan );
            }
            if(biaoti!= null && !biaoti.equals("")){
                bt.setText(biaoti);
            }
            touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return view;
    }

}
