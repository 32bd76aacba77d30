/*
 * Backs the game detail list with two fixed rows followed by the rows of the selected tab. The
 * first time the banner row is built, it asks the body list to show its floating bar at the
 * banner's height. The second row is an empty spacer of fixed height. Tab 0 lists videos, tab 1
 * shows a single description row, and any other tab lists comments. showTab and updateData refresh
 * the list, and release drops the data and the activity.
 */
package cn.milalia.gui.components.port;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.milalia.biz.TimeFormatter;
import cn.milalia.core.gui.ViewHelper;
import cn.milalia.gui.layouts.port.SrecVideoDetailsPortBodyList;
import cn.milalia.gui.layouts.port.SrecVideoDetailsPortBodyListItem2;

import com.mob.tools.FakeActivity;
import com.mob.tools.gui.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏详情列表: 第 0 行为游戏横幅(appbanner), 第 1 行为浮动条占位, 之后为当前标签的内容:
 * 0 精彩视频(videos: title, cover, plays, duration 秒), 1 游戏信息(appdesc), 2 玩家评论(comments: nickname, content)
 */
public class SrecVideoDetailsPortAdapter extends BaseAdapter {
	private static final int TYPE_BANNER = 0;
	private static final int TYPE_FLOAT = 1;
	private static final int TYPE_VIDEO = 2;
	private static final int TYPE_TEXT = 3;
	private SrecVideoDetailsPortBodyList bodyList;
	private FakeActivity activity;
	private HashMap<String, Object> gameData;
	/**
	 * 0 means videos, 1 means description and any other value means comments; the tab starts at 0.
	 */
	private int tab;
	/**
	 * Set once the floating bar has been shown, so later banner builds do not show it again.
	 */
	private boolean floatShown;

	public SrecVideoDetailsPortAdapter(SrecVideoDetailsPortBodyList bodyList) {
		this.bodyList = bodyList;
	}

	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

	public void setGameData(HashMap<String, Object> gameData) {
		this.gameData = gameData;
	}

	public void updateData(HashMap<String, Object> gameData) {
		this.gameData = gameData;
		notifyDataSetChanged();
	}

	public void showTab(int tab) {
		this.tab = tab;
		notifyDataSetChanged();
	}

	public void release() {
		gameData = null;
		activity = null;
	}

	/** 列表行中没有横向滑动的控件, ListView 可以拦截所有触摸 */
	public boolean isHandlingTouch(MotionEvent ev) {
		return false;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String, Object>> getList(String key) {
		Object list = gameData == null ? null : gameData.get(key);
		// A missing key or null data gives an empty list, so counting works without data.
		return list == null ? new ArrayList<HashMap<String, Object>>() : (ArrayList<HashMap<String, Object>>) list;
	}

	private int getContentCount() {
		if (tab == 0) {
			return getList("videos").size();
		} else if (tab == 1) {
			return 1;
		}
		return getList("comments").size();
	}

	public int getCount() {
		// E.g. tab 0 with 5 videos gives 7 rows (banner, spacer and the 5 videos), while tab 1
		// always gives 3.
		return 2 + getContentCount();
	}

	public Object getItem(int position) {
		// The two fixed rows and the description row all stand for the whole game data.
		if (position < 2 || tab == 1) {
			return gameData;
		}
		// Content rows start at position 2, so row 4 is list item 2.
		return getList(tab == 0 ? "videos" : "comments").get(position - 2);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		// Four types let the list recycle banners, spacers, video items and text rows only into
		// views of the same kind.
		return 4;
	}

	public int getItemViewType(int position) {
		if (position < 2) {
			// Positions 0 and 1 equal TYPE_BANNER and TYPE_FLOAT.
			return position;
		}
		return tab == 0 ? TYPE_VIDEO : TYPE_TEXT;
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_BANNER) {
			int height = ViewHelper.toPixels(200);
			AsyncImageView banner = (AsyncImageView) convertView;
			if (banner == null) {
				banner = new AsyncImageView(parent.getContext());
				banner.setBackgroundColor(0xff343434);
				banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				// The banner image is requested only when the view is first made; a recycled
				// banner keeps its earlier image.
				banner.execute((String) gameData.get("appbanner"), 0);
			}
			// 浮动条紧跟在横幅下方
			if (!floatShown) {
				floatShown = true;
				bodyList.showFloatView(height);
			}
			return banner;
		} else if (type == TYPE_FLOAT) {
			View space = convertView;
			if (space == null) {
				space = new View(parent.getContext());
				space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						ViewHelper.toPixels(133)));
			}
			return space;
		} else if (type == TYPE_VIDEO) {
			SrecVideoDetailsPortBodyListItem2 item = (SrecVideoDetailsPortBodyListItem2) convertView;
			if (item == null) {
				item = new SrecVideoDetailsPortBodyListItem2(parent.getContext());
			}
			HashMap<String, Object> video = (HashMap<String, Object>) getItem(position);
			item.titleText.setText((String) video.get("title"));
			item.cover.execute((String) video.get("cover"), 0);
			// String.valueOf shows a missing plays value as "null".
			item.playCountText.setText(String.valueOf(video.get("plays")));
			// duration must be an Integer count of seconds; a missing value throws when it is
			// unboxed.
			item.durationText.setText(TimeFormatter.formatSeconds((Integer) video.get("duration")));
			return item;
		}

		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(parent.getContext());
			tv.setBackgroundColor(0xffffffff);
			int pad = ViewHelper.toPixels(14);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextColor(0xff343434);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(14));
		}
		// Text rows serve both the description tab and the comment tab, so the text is set again
		// on every call.
		if (tab == 1) {
			tv.setText((String) gameData.get("appdesc"));
		} else {
			HashMap<String, Object> comment = (HashMap<String, Object>) getItem(position);
			// String concatenation prints a missing nickname or content as null.
			tv.setText(comment.get("nickname") + ": " + comment.get("content"));
		}
		return tv;
	}

}
