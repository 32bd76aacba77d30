/*
 * Builds one row view for a video entry: a white 89dp body with 14dp side padding, followed by a
 * 1dp grey divider. The body holds a 129×76dp cover with a centered play icon, and a column with a
 * two-line title and a stats row of play count and duration labels and values. The title, cover,
 * count and duration views are public, so the code that fills the row sets them directly. The
 * count and duration show placeholder text until they are set.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ViewHelper;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.ResHelper;

public class SrecVideoDetailsPortBodyListItem2 extends LinearLayout {
	public TextView titleText;
	public AsyncImageView cover;
	public TextView playCountText;
	public TextView durationText;

	public SrecVideoDetailsPortBodyListItem2(Context context) {
		super(context);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		LinearLayout.LayoutParams llp;

		LinearLayout body = new LinearLayout(context);
		int padding = ViewHelper.toPixels(14);
		body.setPadding(padding, 0, padding, 0);
		body.setBackgroundColor(0xffffffff);
		// Body 89dp plus the 1dp divider gives each row a total height of 90dp.
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(89));
		addView(body, llp);

		View divider = new View(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(1));
		divider.setBackgroundColor(0xffe9e9e9);
		addView(divider, llp);

		// 主视频视频图
		RelativeLayout coverLayout = new RelativeLayout(context);
		coverLayout.setId(1);
		// The cover is 76dp tall in an 89dp body, and CENTER_VERTICAL splits the spare 13dp evenly
		// above and below.
		llp = new LinearLayout.LayoutParams(ViewHelper.toPixels(129), ViewHelper.toPixels(76));
		llp.gravity = Gravity.CENTER_VERTICAL;
		body.addView(coverLayout, llp);

		cover = new AsyncImageView(context);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewHelper.toPixels(129),
				ViewHelper.toPixels(76));
		coverLayout.addView(cover, rllp);

		View playIcon = new View(context);
		playIcon.setBackgroundResource(ResHelper.getBitmapRes(context, "srec_play_video_icon_base"));
		// Half the cover height: 76dp gives a 38dp square icon, centered over the cover by the
		// rule below.
		int iconSize = ViewHelper.toPixels(76) / 2;
		rllp = new RelativeLayout.LayoutParams(iconSize, iconSize);
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		coverLayout.addView(playIcon, rllp);

		// 统计信息
		LinearLayout infoColumn = new LinearLayout(context);
		infoColumn.setOrientation(VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = llp.leftMargin = padding;
		// Weight 1 lets the column take all the width to the right of the cover, with 14dp kept on
		// each side.
		llp.weight = 1;
		body.addView(infoColumn, llp);
		
		titleText = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(0xff000000);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(16));
		// Long titles wrap to at most two lines, so the stats row stays visible beneath them.
		titleText.setMaxLines(2);
		infoColumn.addView(titleText, llp);
		
		LinearLayout statsRow = new LinearLayout(context);
		// Added without params, so the vertical column gives it full width and wrap height; its
		// own default horizontal orientation puts labels and values side by side.
		infoColumn.addView(statsRow);

		// 播放
		TextView label = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		label.setText(ResHelper.getStringRes(context, "srec_play_title"));
		label.setTextColor(0xff919191);
		// This one pixel size is shared by the label and its value so they line up in the row.
		float textSize = ViewHelper.toPixels(12);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		statsRow.addView(label, llp);

		playCountText = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		playCountText.setText("0");
		playCountText.setTextColor(0xff919191);
		playCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		statsRow.addView(playCountText, llp);

		// 长度
		label = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// The 14dp left margin separates the duration group from the play count value.
		llp.leftMargin = padding;
		label.setText(ResHelper.getStringRes(context, "srec_duration_title"));
		label.setTextColor(0xff919191);
		textSize = ViewHelper.toPixels(12);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		statsRow.addView(label, llp);

		durationText = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// Placeholder text shown until the row's owner sets the real duration.
		durationText.setText("00:01");
		durationText.setTextColor(0xff919191);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		statsRow.addView(durationText, llp);
	}
}
