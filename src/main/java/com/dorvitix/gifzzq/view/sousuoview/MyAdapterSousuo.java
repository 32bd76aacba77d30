/*
 * Shows the search activity's recordPagedListv in main_scgif_item rows. The image source follows
 * the same rule: void_im_path when it is non-empty, otherwise Constant.SC_GIF_Path + gif_wjj +
 * name, loaded with Glide's default options. getCount is zero while the list is null.
 */
package com.dorvitix.gifzzq.view.sousuoview;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvitix.gifzzq.Constant;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.SousuoActivity;
import com.dorvitix.gifzzq.view.pxtpview.DragAdapter;

public class MyAdapterSousuo extends DragAdapter {
	private SousuoActivity context;

	public MyAdapterSousuo(SousuoActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		if (context.recordPagedListv != null) {
			return context.recordPagedListv.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Bitmap getItem(int i) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused. Inflating with a
		// null root drops the layout params declared on the layout's root element.
		View view = LayoutInflater.from(context).inflate(R.layout.main_scgif_item, null);
		ImageView m_zhuye_item_im = view.findViewById(R.id.m_zhuye_item_im);
		TextView m_zhuye_item_name = view.findViewById(R.id.m_zhuye_item_name);
		TextView m_zhuye_item_rd = view.findViewById(R.id.m_zhuye_item_rd);

		if (context.recordPagedListv != null) {
			String void_img_path = context.recordPagedListv.get(position).getString("void_im_path");
			String gif_wjj = context.recordPagedListv.get(position).getString("gif_wjj");
			String name = context.recordPagedListv.get(position).getString("name");
			int redu = context.recordPagedListv.get(position).getInt("redu");
			if (void_img_path != null && !void_img_path.equals("")) {
				Glide.with(context).load(void_img_path).into(m_zhuye_item_im);
			} else {
				// No preview image: load the GIF itself from the local folder
				Glide.with(context).load(Constant.SC_GIF_Path + gif_wjj + name).into(m_zhuye_item_im);
			}

			// Since the view is new, a null or empty name just leaves the layout's default text in
			// place.
			if (name != null && !name.equals("")) {
				m_zhuye_item_name.setText(name);
			}

			// The record's redu integer is appended to the fixed label text.
			m_zhuye_item_rd.setText("  热度：" + redu);
		}
		return view;
	}

	@Override
	public void onDataModelMove(int from, int to) {

	}

}
