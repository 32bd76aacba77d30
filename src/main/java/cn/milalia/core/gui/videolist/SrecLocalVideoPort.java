/*
 * Builds the portrait local-video list screen in code. A vertical column holds a 47-unit title
 * bar, a one-unit divider and a ListView. A full-size overlay with a centered edit dialog (an
 * EditText plus cancel and ok) sits over all of it, starting hidden. The public fields let
 * LocalVideoListPresenter set the title, attach the list adapter and wire the clicks.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.core.gui.ViewHelper;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

/** 本地视频列表 */
public class SrecLocalVideoPort extends RelativeLayout {
	public TextView titleText;
	public LinearLayout backContainer;
	public RelativeLayout editDialog;
	public EditText titleEdit;
	public TextView cancelButton, okButton;
	public ListView videoList;
	
	public SrecLocalVideoPort(Context context) {
		super(context);
		initView(context);
	}

	public SrecLocalVideoPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecLocalVideoPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The column is added first and the edit overlay last. Because the RelativeLayout draws
	 * children in the order they were added, the overlay covers the list whenever it is visible.
	 */
	private void initView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(-1, -1));
		addView(layout);
		
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setLayoutParams(new LayoutParams(-1, ViewHelper.toPixels(47, false)));
		layout.addView(titleBar);
		initTitleBar(titleBar, context);
		
		View lineView = new View(context);
		lineView.setBackgroundColor(0xFFBBBBBB);
		lineView.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewHelper.toPixels(1)));
		layout.addView(lineView);
		
		videoList = new ListView(context);
		videoList.setDivider(new ColorDrawable(0xFFD3D3D3));
		videoList.setDividerHeight(ViewHelper.toPixels(1));
		// Inside the vertical column the ListView takes full width, and its height wraps its
		// content.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
		layout.addView(videoList, llp);
		
		initEditDialog(context);
	}
	
	/**
	 * titleText fills the whole bar, so its text is centered across the full width. backContainer
	 * is added after it and so draws over its left part.
	 */
	private void initTitleBar(RelativeLayout titleBar, Context context) {
		titleText = new TextView(context);
		titleText.setLayoutParams(new LayoutParams(-1, -1));
		titleText.setBackgroundColor(0xFF3D4A4E);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(0xFFFFFFFF);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(18, false));
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleBar.addView(titleText);
		
		backContainer = new LinearLayout(context);
		backContainer.setLayoutParams(new LayoutParams(-2, -1));
		titleBar.addView(backContainer);
		
		View backIcon = new View(context);
		// This height is also the back label's text size, which keeps the arrow and the word the
		// same height.
		int backIconHeight = ViewHelper.toPixels(17, false);
		
		// If the arrow bitmap fails to load, the error is logged and the back container holds only
		// the label, which still receives clicks.
		try {
			Bitmap backBmp = BitmapHelper.scaleBitmapByHeight(context, 
					ResHelper.getBitmapRes(context, "srec_back_arr_blue_base"), backIconHeight);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(backBmp.getWidth(), backBmp.getHeight());
			llp.leftMargin = llp.rightMargin = ViewHelper.toPixels(5, false);
			llp.gravity = Gravity.CENTER_VERTICAL;
			backIcon.setLayoutParams(llp);
			if(Build.VERSION.SDK_INT >= 16) {
				backIcon.setBackground(new BitmapDrawable(getResources(), backBmp));
			} else {
				backIcon.setBackgroundDrawable(new BitmapDrawable(getResources(), backBmp));
			}
			backContainer.addView(backIcon, llp);
		}catch(Throwable t) {
			ErrorLogger.getInstance().w(t);
		}
		
		TextView textView = new TextView(context);
		// The label uses the same background color as titleText, so the back area blends into the
		// bar.
		textView.setBackgroundColor(0xFF3D4A4E);
		textView.setGravity(Gravity.CENTER);
		textView.setText(ResHelper.getStringRes(context, "srec_back"));
		textView.setTextColor(0xFF187DEB);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, backIconHeight);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
		llp.gravity = Gravity.CENTER_VERTICAL;
		backContainer.addView(textView, llp);
	}

	/**
	 * The overlay matches the parent's size and has a translucent background. A tap anywhere
	 * outside the dialog box reaches editDialog's own click listener.
	 */
	private void initEditDialog(final Context context) {
		editDialog = new RelativeLayout(context);
		editDialog.setLayoutParams(new LayoutParams(-1, -1));
		editDialog.setBackgroundColor(0x2B000000);
		addView(editDialog);
		
		editDialog.setVisibility(View.GONE);
		
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		// consumes clicks so that they do not reach the dimmed background
		dialogLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {}
		});
		dialogLayout.setBackgroundResource(ResHelper.getBitmapRes(context, 
				"srec_local_video_title_edit_back_base"));
		// The dialog box is a fixed 280 by 211 units, centered on the screen.
		LayoutParams lp = new LayoutParams(ViewHelper.toPixels(280), ViewHelper.toPixels(211));
		lp.addRule(CENTER_IN_PARENT);
		editDialog.addView(dialogLayout, lp);
		
		titleEdit = new EditText(context);
		titleEdit.setBackgroundResource(ResHelper.getBitmapRes(context, 
				"srec_local_video_title_edit_et_back_base"));
		// The EditText takes 134 units plus a 16-unit top margin and a 13-unit bottom margin. The
		// divider takes 1 more unit. The weighted button row then takes roughly 211 − 16 − 134 −
		// 13 − 1 = 47 units.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, ViewHelper.toPixels(134));
		int margin = ViewHelper.toPixels(13);
		llp.leftMargin = llp.rightMargin = llp.bottomMargin = margin;
		llp.topMargin = ViewHelper.toPixels(16);
		// The margin variable is reused here to give the EditText 3 units of padding on every
		// side.
		margin = ViewHelper.toPixels(3);
		titleEdit.setPadding(margin, margin, margin, margin);
		titleEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		titleEdit.setTextColor(0xFF343434);
		dialogLayout.addView(titleEdit, llp);
		
		View lineView = new View(context);
		lineView.setBackgroundColor(0xFF9F9A96);
		llp = new LinearLayout.LayoutParams(-1, ViewHelper.toPixels(1));
		dialogLayout.addView(lineView, llp);
		
		LinearLayout btnLayout = new LinearLayout(context);
		llp = new LinearLayout.LayoutParams(-1, -2);
		llp.weight = 1;
		dialogLayout.addView(btnLayout, llp);
		
		cancelButton = new TextView(context);
		// Both buttons have full width and weight 1, so they share the row equally on either side
		// of the one-unit vertical line.
		llp = new LinearLayout.LayoutParams(-1, -1);
		llp.weight = 1;
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setText(ResHelper.getStringRes(context, "srec_cancel"));
		cancelButton.setTextColor(0xFF343434);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				ViewHelper.toPixels(16));
		btnLayout.addView(cancelButton, llp);
		
		lineView = new View(context);
		lineView.setBackgroundColor(0xFF9F9A96);
		llp = new LinearLayout.LayoutParams(ViewHelper.toPixels(1), -1);
		btnLayout.addView(lineView, llp);
		
		okButton = new TextView(context);
		llp = new LinearLayout.LayoutParams(-1, -1);
		llp.weight = 1;
		okButton.setGravity(Gravity.CENTER);
		okButton.setText(ResHelper.getStringRes(context, "srec_ok"));
		okButton.setTextColor(0xFF326DB9);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				ViewHelper.toPixels(16));
		btnLayout.addView(okButton, llp);
	}
}
