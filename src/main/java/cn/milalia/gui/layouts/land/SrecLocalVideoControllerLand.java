/*
 * Builds a landscape overlay for video playback in code and exposes each control as a public field
 * for the caller to wire up. A centred 90-unit play button sits over a translucent 60-unit bottom
 * bar, which holds the current time, the trim bar and the duration. Two more time labels sit above
 * the bar at its left and right edges. All four labels come from newTimeView.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ViewHelper;
import cn.milalia.editor.gui.layouts.SrecTrimBar;

import com.mob.tools.utils.ResHelper;

/** 横屏本地视频播放控制层: 中间播放按钮, 底部当前时间、裁剪条、总时长, 裁剪条上方为裁剪开始和结束时间 */
public class SrecLocalVideoControllerLand extends RelativeLayout {
	public View playButton;
	public TextView currentTimeView;
	public SrecTrimBar trimBar;
	public TextView durationView;
	public TextView trimStartView;
	public TextView trimEndView;

	public SrecLocalVideoControllerLand(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		playButton = new View(context);
		playButton.setBackgroundResource(ResHelper.getBitmapRes(context, "srec_play_video_icon_base"));
		int size = ViewHelper.toPixels(90);
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(CENTER_IN_PARENT);
		addView(playButton, lp);

		LinearLayout bar = new LinearLayout(context);
		// The bar needs an id because the trim-start and trim-end labels are placed with ABOVE
		// rules that refer to it. Without the id those rules cannot find the bar.
		bar.setId(1);
		bar.setBackgroundColor(0x7f000000);
		int pad = ViewHelper.toPixels(20);
		bar.setPadding(pad, 0, pad, 0);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(60));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(bar, lp);

		currentTimeView = newTimeView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bar.addView(currentTimeView, llp);

		trimBar = new SrecTrimBar(context);
		// With zero width and weight 1, the trim bar takes whatever width the two time labels
		// leave in the bar. The margins match the bar's padding.
		llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		llp.leftMargin = llp.rightMargin = pad;
		bar.addView(trimBar, llp);

		durationView = newTimeView(context);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bar.addView(durationView, llp);

		trimStartView = newTimeView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ABOVE, bar.getId());
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.leftMargin = pad;
		addView(trimStartView, lp);

		trimEndView = newTimeView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ABOVE, bar.getId());
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.rightMargin = pad;
		addView(trimEndView, lp);
	}

	private TextView newTimeView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(0xffffffff);
		// Uses COMPLEX_UNIT_PX because ViewHelper.toPixels has already converted the size, so the
		// platform must not scale it again.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(20));
		// Placeholder text that the caller replaces with real times.
		tv.setText("00:00");
		return tv;
	}

}
