/*
 * Binds the fragment's recordPagedListv to a draggable grid or list. getCount reports the list's
 * size, and getView fills one main_scgif_item row per record with an image, the name and the redu
 * value. The image comes from void_im_path when it is non-empty; otherwise it comes from the path
 * Constant.SC_GIF_Path + gif_wjj + name. Records are read when each row is drawn, so the
 * fragment's list must still hold at least getCount entries at that moment.
 */
package com.dorvitix.gifzzq.view.scgifview;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorvitix.gifzzq.Constant;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.fragment.SCGIFFragment;
import com.dorvitix.gifzzq.view.pxtpview.DragAdapter;

public class MyAdapterScgif extends DragAdapter {
	private SCGIFFragment fragment;

	public MyAdapterScgif(SCGIFFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position in that case.
		if (fragment.recordPagedListv != null) {
			return fragment.recordPagedListv.size();
		} else {
			return 0;
		}
	}
	@Override
	public void onDataModelMove(int from, int to) {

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
		ViewHolder holder = null;
		// The row is inflated against parent without attaching it, so the AdapterView adds it
		// itself. The holder stored in the tag saves the findViewById lookups when the row is
		// reused.
		if (convertView == null) {
			convertView=LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_scgif_item, parent, false);
			holder=new ViewHolder();
			holder.m_zhuye_item_im=convertView.findViewById(R.id.m_zhuye_item_im);
			holder.m_zhuye_item_name=convertView.findViewById(R.id.m_zhuye_item_name);
			holder.m_zhuye_item_rd=convertView.findViewById(R.id.m_zhuye_item_rd);
			convertView.setTag(holder);
			if (fragment.recordPagedListv != null) {
				String void_img_path = fragment.recordPagedListv.get(position).getString("void_im_path");
				String gif_wjj = fragment.recordPagedListv.get(position).getString("gif_wjj");
				String name = fragment.recordPagedListv.get(position).getString("name");
				int redu = fragment.recordPagedListv.get(position).getInt("redu");
				// The fallback path is plain concatenation with no separator added. For example,
				// gif_wjj "a/" and name "b.gif" load SC_GIF_Path + "a/b.gif".
				if (void_img_path != null && !void_img_path.equals("")) {
					// With the memory cache skipped, each bind reads again from Glide's disk
					// cache. The override makes Glide decode the image at 200x250 instead of its
					// full size.
					RequestOptions options = new RequestOptions()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.override(200, 250);
					Glide.with(fragment).asDrawable().load(void_img_path).apply(options)
							.into(holder.m_zhuye_item_im);
				} else {
					// No preview image: load the GIF itself from the local folder
					RequestOptions options = new RequestOptions()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.override(200, 250);
					Glide.with(fragment).asDrawable().load(Constant.SC_GIF_Path + gif_wjj + name).apply(options).into(holder.m_zhuye_item_im);
				}
				if (name != null && !name.equals("")) {
					holder.m_zhuye_item_name.setText(name);
				}
				holder.m_zhuye_item_rd.setText("  热度：" + redu);
			}
		}else{
			// A recycled row still shows the previous record's content, so every field is written
			// again for this position.
			holder=(ViewHolder)convertView.getTag();
			if (fragment.recordPagedListv != null) {
				String void_img_path = fragment.recordPagedListv.get(position).getString("void_im_path");
				String gif_wjj = fragment.recordPagedListv.get(position).getString("gif_wjj");
				String name = fragment.recordPagedListv.get(position).getString("name");
				int redu = fragment.recordPagedListv.get(position).getInt("redu");
				if (void_img_path != null && !void_img_path.equals("")) {
					RequestOptions options = new RequestOptions()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.override(200, 250);
					Glide.with(fragment).asDrawable().load(void_img_path).apply(options)
							.into(holder.m_zhuye_item_im);
				} else {
					RequestOptions options = new RequestOptions()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.override(200, 250);
					Glide.with(fragment).asDrawable().load(Constant.SC_GIF_Path + gif_wjj + name).apply(options).into(holder.m_zhuye_item_im);
				}

				// The name is cleared first so that a null or empty name does not leave the
				// earlier record's name in the recycled row.
				holder.m_zhuye_item_name.setText("");
				if (name != null && !name.equals("")) {
					holder.m_zhuye_item_name.setText(name);
				}

				holder.m_zhuye_item_rd.setText("  热度：" + redu);
			}
		}
		return convertView;
	}

	/**
	 * Holds the three child views of one row and is kept in that row's tag.
	 */
	static class ViewHolder{
		ImageView m_zhuye_item_im;
		TextView m_zhuye_item_name;
		TextView m_zhuye_item_rd;
	}
}
