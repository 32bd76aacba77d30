/*
 * Builds the floating header used over the details list: a white game row (icon, name and video
 * count, download button) above a 44dp strip of three tabs with a 3dp indicator row and a 1dp
 * bottom line. The grey background shows through as the gap under the game row. The child views
 * are public fields, so the owning list layout fills, recolors and listens to them directly. At
 * creation the first tab is already highlighted.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ViewHelper;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.ResHelper;

public class SrecVideoDetailsPortBodyListFloatView extends LinearLayout {
	public AsyncImageView iconView;
	public TextView nameText;
	public TextView videoCountText;
	public TextView downloadButton;
	public TextView popularTab;
	public TextView gameInfoTab;
	public TextView commentsTab;
	public View popularIndicator;
	public View gameInfoIndicator;
	public View commentsIndicator;

	public SrecVideoDetailsPortBodyListFloatView(Context context) {
		super(context);
		init(context);
	}

	public SrecVideoDetailsPortBodyListFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyListFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(0xffe9e9e9);
		setOrientation(VERTICAL);

		LinearLayout.LayoutParams llp;

		LinearLayout gameRow = new LinearLayout(context);
		gameRow.setBackgroundColor(0xffffffff);
		int pad_vertical = ViewHelper.toPixels(1);
		int pad_horizontal = ViewHelper.toPixels(14);
		gameRow.setPadding(pad_horizontal, pad_vertical, pad_horizontal, pad_vertical);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the game row take whatever height is left. In the 133dp parent this is 133
		// − 7 margin − 44 tab strip = 82dp.
		llp.weight = 1;
		// This 7dp gap shows the grey parent background between the game row and the tabs.
		llp.bottomMargin = ViewHelper.toPixels(7);
		addView(gameRow, llp);

		// 游戏图标
		iconView = new AsyncImageView(context);
		int width = ViewHelper.toPixels(55);
		llp = new LinearLayout.LayoutParams(width, width);
		llp.gravity = Gravity.CENTER_VERTICAL;
		gameRow.addView(iconView, llp);

		// 游戏信息
		LinearLayout infoColumn = new LinearLayout(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = llp.rightMargin = ViewHelper.toPixels(13);
		// Weight 1 gives the info column all the width between icon and button, which pushes the
		// button to the right edge.
		llp.weight = 1;
		infoColumn.setOrientation(VERTICAL);
		gameRow.addView(infoColumn, llp);

		// 游戏名称
		nameText = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameText.setTextColor(0xff63b997);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15));
		infoColumn.addView(nameText, llp);

		// 游戏视频数目
		videoCountText = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		videoCountText.setTextColor(0xffbac0c3);
		videoCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(12));
		infoColumn.addView(videoCountText, llp);

		// 下载按钮
		downloadButton = new TextView(context);
		// Fixed 36dp height with the same 14dp side padding as the row, so the button width
		// follows its text.
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewHelper.toPixels(36));
		llp.gravity = Gravity.CENTER_VERTICAL;
		downloadButton.setBackgroundResource(ResHelper.getBitmapRes(context, "srec_local_video_upload_back_base"));
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setPadding(pad_horizontal, 0, pad_horizontal, 0);
		downloadButton.setText(ResHelper.getStringRes(context, "srec_download_game"));
		downloadButton.setTextColor(0xff326fb2);
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(14));
		gameRow.addView(downloadButton, llp);

		// [精彩视频] [游戏信息] [玩家评论]
		LinearLayout tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(VERTICAL);
		tabStrip.setBackgroundColor(0xffffffff);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(44));
		addView(tabStrip, llp);

		LinearLayout tabRow = new LinearLayout(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 makes the tab row fill what the fixed 3dp indicator row and the 1dp line leave
		// of 44dp: 44 − 3 − 1 = 40dp, equal to each tab's 40dp height.
		llp.weight = 1;
		tabStrip.addView(tabRow, llp);

		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(3));
		LinearLayout indicatorRow = new LinearLayout(context);
		tabStrip.addView(indicatorRow, llp);

		TextView[] tabs = new TextView[3];
		View[] indicators = new View[3];
		// Equal weights on equal MATCH_PARENT widths split each row into thirds, so the indicator
		// at index i sits directly under tab i.
		for (int i = 0; i < 3; i++) {
			tabs[i] = new TextView(context);
			llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(40));
			llp.weight = 1;
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setTextColor(0xff656565);
			tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15));
			tabRow.addView(tabs[i], llp);

			indicators[i] = new View(context);
			llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			llp.weight = 1;
			indicatorRow.addView(indicators[i], llp);
		}
		// 精彩视频
		popularTab = tabs[0];
		popularTab.setText(ResHelper.getStringRes(context, "srec_popular_video"));
		// Tab 0 starts selected: dark text here and a blue indicator below. These colors must
		// match the ones onClick in the list layout sets, or switching tabs changes the look.
		popularTab.setTextColor(0xff343434);
		// 游戏信息
		gameInfoTab = tabs[1];
		gameInfoTab.setText(ResHelper.getStringRes(context, "srec_game_info"));
		// 玩家评论
		commentsTab = tabs[2];
		commentsTab.setText(ResHelper.getStringRes(context, "srec_player_comments"));

		// 精彩视频底部条
		popularIndicator = indicators[0];
		// The other two indicators keep no background, which leaves them transparent until a tab
		// click colors them.
		popularIndicator.setBackgroundColor(0xff1f7ad7);
		// 游戏信息底部条
		gameInfoIndicator = indicators[1];
		// 玩家评论底部条
		commentsIndicator = indicators[2];

		// 加入底部细边
		View line = new View(context);
		// Same grey as the view background, so the line reads as part of the gap.
		line.setBackgroundColor(0xffe9e9e9);
		// pad_vertical (1dp) also serves as the line height.
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pad_vertical);
		tabStrip.addView(line, llp);
	}

}
