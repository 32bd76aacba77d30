/*
 * Feeds the local video list, where each row shows a video title and a rename button. Tapping a
 * row opens a LocalVideoActivity page for that video. Tapping rename fills and shows the edit box
 * held by the presenter's layout, and a successful rename refreshes the rows and passes the count
 * to the presenter.
 */
package cn.milalia.core.gui.videolist;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.ViewHelper;

import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;

/** 本地视频列表的行: 标题和"重命名"; 点行打开视频详情, 点"重命名"弹出列表页的改标题框 */
public class VideoListAdapter extends BaseAdapter {
	private LocalVideoListPresenter presenter;
	/**
	 * Starts empty so getCount works before setData; setData keeps the caller's list itself rather
	 * than a copy.
	 */
	private ArrayList<VideoInfoBase> data = new ArrayList<VideoInfoBase>();

	public VideoListAdapter(LocalVideoListPresenter presenter) {
		this.presenter = presenter;
	}

	public void setData(ArrayList<VideoInfoBase> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public VideoInfoBase getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused: every call builds a new row with new listeners, so each row shows
	 * the current title.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoInfoBase info = getItem(position);
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(ViewHelper.toPixels(56, false));
		int pad = ViewHelper.toPixels(12, false);
		row.setPadding(pad, 0, pad, 0);

		TextView titleText = new TextView(parent.getContext());
		titleText.setText(info.getTitle());
		titleText.setTextColor(0xFF343434);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(16, false));
		// Width 0 with weight 1 lets the title take all the space the rename button leaves.
		row.addView(titleText, new LinearLayout.LayoutParams(0, -2, 1));

		TextView renameButton = new TextView(parent.getContext());
		renameButton.setText(ResHelper.getStringRes(parent.getContext(), "srec_rename"));
		renameButton.setTextColor(0xFF326DB9);
		renameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15, false));
		renameButton.setPadding(pad, pad, 0, pad);
		row.addView(renameButton);

		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LocalVideoActivity page = new LocalVideoActivity();
				// The video is handed to the page through its fields before show.
				page.videoInfo = info;
				page.videoPath = info.getPath();
				// The page is shown from the context of the list's host activity.
				page.show(presenter.activity.getContext(), null);
			}
		});
		renameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEditDialog(info);
			}
		});
		return row;
	}

	/**
	 * The edit box views are shared by all rows, so both click listeners are replaced on each call
	 * to bind them to this video.
	 */
	private void showEditDialog(final VideoInfoBase info) {
		final SrecLocalVideoPort port = presenter.getPort();
		port.titleEdit.setText(info.getTitle());
		port.editDialog.setVisibility(View.VISIBLE);
		port.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				port.editDialog.setVisibility(View.GONE);
			}
		});
		port.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				port.editDialog.setVisibility(View.GONE);
				// setTitle returns false for a blank or existing name or a failed rename; the box
				// closes either way and the list stays unchanged.
				if (info.setTitle(port.titleEdit.getText().toString())) {
					notifyDataSetChanged();
					// A rename does not change the count; the current size is passed to
					// updateTitle.
					presenter.updateTitle(data.size());
				}
			}
		});
	}
}
