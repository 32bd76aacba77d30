/*
 * Builds the content of a progress dialog: a horizontal bar with a spinner and a white message
 * text, centred vertically on a dark background.
 */
package cn.milalia.core.gui.layouts;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.milalia.core.gui.ViewHelper;

/** 进度对话框的内容: 转圈和消息(消息 TextView 的 id 为 2, 见 ViewHelper.setDialogMessage). */
public class SrecProgressDialog extends LinearLayout {

	public SrecProgressDialog(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xE0343434);
		// The same padding is used on all four sides and again as the gap between the spinner and
		// the text.
		int pad = ViewHelper.toPixels(20);
		setPadding(pad, pad, pad, pad);

		ProgressBar progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(ViewHelper.toPixels(40), ViewHelper.toPixels(40)));

		TextView tvMsg = new TextView(context);
		tvMsg.setId(2);
		tvMsg.setTextColor(0xFFFFFFFF);
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(16));
		// -2 is WRAP_CONTENT for both width and height, so the text takes only the room its
		// message needs.
		LayoutParams lp = new LayoutParams(-2, -2);
		lp.leftMargin = pad;
		addView(tvMsg, lp);
	}
}
