/*
 * Shows game details as a scrolling list with a floating header (game row plus three tabs) laid
 * over it. bindData fills the header from a game map and builds the adapter that feeds the list.
 * Once showFloatView is given a y offset, every scroll moves the header with the list's first row,
 * and pins it at the top when that row scrolls away. Header clicks recolor the tabs and tell the
 * adapter which tab to show, open a download dialog from the icon, or install or open the game
 * from the button. setActivity has to run before bindData, because bindData hands the activity to
 * the new adapter.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.milalia.biz.InstallManager;
import cn.milalia.core.gui.FAUser;
import cn.milalia.core.gui.ViewHelper;
import cn.milalia.gui.activities.GameDownloadDialog;
import cn.milalia.gui.activities.port.PortDetailsActivity;
import cn.milalia.gui.components.port.SrecVideoDetailsPortAdapter;
import cn.milalia.uploader.biz.ErrorInfo;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

public class SrecVideoDetailsPortBodyList extends RelativeLayout implements View.OnClickListener, FAUser {
	private FakeActivity activity;
	private ListView listView;
	private SrecVideoDetailsPortBodyListFloatView floatView;
	private HashMap<String, Object> gameData;
	/**
	 * Y offset of the header while the list sits at its top; updateFloatPosition adds the first
	 * row's top to it.
	 */
	private int floatTop;
	/**
	 * Null until bindData, so every later use checks it first.
	 */
	private SrecVideoDetailsPortAdapter adapter;

	public SrecVideoDetailsPortBodyList(Context context) {
		super(context);
		init(context);
	}

	public SrecVideoDetailsPortBodyList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Must be set before bindData, since the adapter only receives it there; the icon click casts
	 * it to PortDetailsActivity and throws ClassCastException for any other type.
	 */
	@Override
	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

	private void init(Context context) {

		// 初始化列表
		listView = new ListView(context) {
			// Returning false while the adapter reports it is handling the event stops the
			// ListView from taking the gesture over as a scroll, so the touched child keeps
			// receiving the move events.
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// 适配器正在处理触摸时，ListView不拦截
				if (adapter != null && adapter.isHandlingTouch(ev) == true) {
					return false;
				}

				return super.onInterceptTouchEvent(ev);
			}
		};
		// A transparent cache hint and empty drawables for the divider and selector remove row
		// separators and the pressed highlight.
		listView.setCacheColorHint(0x00000000);
		listView.setDividerHeight(0);
		listView.setDivider(new ColorDrawable());
		listView.setSelector(new ColorDrawable());
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(listView, lp);

		// 初始化浮动条
		floatView = new SrecVideoDetailsPortBodyListFloatView(context);
		// The header has a fixed 133dp height; the weights inside the float view split this height
		// between its rows.
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(133));

		addView(floatView, lp);
		// Stays hidden until showFloatView gives it a position.
		floatView.setVisibility(View.INVISIBLE);
		// All five controls share onClick, and any view it does not match falls into the download
		// branch, so a new clickable child needs its own branch before that else.
		floatView.iconView.setOnClickListener(this);
		floatView.downloadButton.setOnClickListener(this);
		floatView.popularTab.setOnClickListener(this);
		floatView.gameInfoTab.setOnClickListener(this);
		floatView.commentsTab.setOnClickListener(this);

	}

	/**
	 * Reads appicon, appname, appvideos, apppackagename and appkey from the map; a missing
	 * appvideos throws NullPointerException when it is unboxed to int.
	 */
	public void bindData(HashMap<String, Object> data) {
		gameData = data;

		// 游戏图标
		floatView.iconView.setRound(ViewHelper.toPixels(7));
		floatView.iconView.execute((String) gameData.get("appicon"), 0);

		// 设置游戏名称
		floatView.nameText.setText((String) gameData.get("appname"));

		// 设置游戏视频数目
		int pluralsRes = ResHelper.getPluralsRes(getContext(), "srec_x_videos");
		int videoCount = (Integer) gameData.get("appvideos");
		// The plural form is picked by the count, and String.format then puts the number into it;
		// for example, 5 selects the plural pattern and fills in 5.
		String str = getResources().getQuantityString(pluralsRes, videoCount);
		floatView.videoCountText.setText(String.format(str, videoCount));

		// Opening on tab 0 matches the float view's initial highlight on its first tab.
		adapter = new SrecVideoDetailsPortAdapter(this);
		adapter.setActivity(activity);
		adapter.setGameData(gameData);
		adapter.showTab(0);
		listView.setAdapter(adapter);

		// 有包名时才可下载
		floatView.downloadButton.setEnabled(false);
		if (gameData != null && gameData.containsKey("apppackagename") && gameData.get("apppackagename") != null) {
			floatView.downloadButton.setEnabled(true);
		}

	}

	/**
	 * Calling this again moves the header to the new offset and replaces the previous scroll
	 * listener.
	 */
	public void showFloatView(int top) {
		floatTop = top;
		floatView.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) floatView.getLayoutParams();
		lp.topMargin = top;
		floatView.setLayoutParams(lp);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateFloatPosition();
			}
		});

	}

	/**
	 * Example: with floatTop 300 and the first row scrolled to top -120, the margin becomes 180;
	 * when position 0 leaves the screen the margin becomes 0 and the header stays pinned.
	 * getChildAt(pos) is only reached when pos is 0, where the child index equals the position.
	 */
	public void updateFloatPosition() {
		// With no children there is no row whose top can be read.
		if (listView.getChildCount() < 1) {
			return;
		}

		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) floatView.getLayoutParams();
		int pos = listView.getFirstVisiblePosition();
		if (pos > 0) {
			lp.topMargin = 0;
		} else {
			lp.topMargin = floatTop + listView.getChildAt(pos).getTop();
		}
		floatView.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(floatView.iconView)) {
			PortDetailsActivity portDetailsActivity = (PortDetailsActivity) activity;
			GameDownloadDialog dialog = new GameDownloadDialog();
			dialog.setSource(portDetailsActivity.getSource());

			dialog.setGame((String) gameData.get("appname"), (String) gameData.get("appicon"),
					(String) gameData.get("apppackagename"), (String) gameData.get("appkey"));
			dialog.show(getContext(), null);
		} else if (view.equals(floatView.popularTab)) {
			// 选择精彩视频
			floatView.popularTab.setTextColor(0xff343434);
			// The selected tab gets dark text and a blue indicator, and the other two get grey
			// text and a transparent indicator; showTab indices 0, 1 and 2 follow the tab order.
			floatView.gameInfoTab.setTextColor(0xff656565);
			floatView.commentsTab.setTextColor(0xff656565);

			floatView.popularIndicator.setBackgroundColor(0xff1f7ad7);
			floatView.gameInfoIndicator.setBackgroundColor(0x00000000);
			floatView.commentsIndicator.setBackgroundColor(0x00000000);

			if (adapter != null) {
				adapter.showTab(0);
			}
		} else if (view.equals(floatView.gameInfoTab)) {
			// 选择游戏信息
			floatView.popularTab.setTextColor(0xff656565);
			floatView.gameInfoTab.setTextColor(0xff343434);
			floatView.commentsTab.setTextColor(0xff656565);

			floatView.popularIndicator.setBackgroundColor(0x00000000);
			floatView.gameInfoIndicator.setBackgroundColor(0xff1f7ad7);
			floatView.commentsIndicator.setBackgroundColor(0x00000000);

			if (adapter != null) {
				adapter.showTab(1);
			}
		} else if (view.equals(floatView.commentsTab)) {
			// 选择玩家评论
			floatView.popularTab.setTextColor(0xff656565);
			floatView.gameInfoTab.setTextColor(0xff656565);
			floatView.commentsTab.setTextColor(0xff343434);

			floatView.popularIndicator.setBackgroundColor(0x00000000);
			floatView.gameInfoIndicator.setBackgroundColor(0x00000000);
			floatView.commentsIndicator.setBackgroundColor(0xff1f7ad7);

			if (adapter != null) {
				adapter.showTab(2);
			}
		} else {
			// 下载按钮
			InstallManager installManager = InstallManager.getInstance();
			// installOrOpen receives the package name and an ErrorInfo carrying the message key
			// srec_operation_failed.
			ErrorInfo info = new ErrorInfo();
			info.setMessageKey("srec_operation_failed");
			installManager.installOrOpen((String) gameData.get("apppackagename"), info);
		}
	}

	/**
	 * Does nothing before bindData has created an adapter.
	 */
	public void releaseAdapter() {
		if (adapter != null) {
			adapter.release();
		}
	}

	/**
	 * Passes fresh data to the adapter; before bindData the call is dropped.
	 */
	public void updateData(HashMap<String, Object> data) {
		if (adapter != null) {
			adapter.updateData(data);
		}
	}

}
