/*
 * Builds the landscape local-video screen in code. A title group (back icon plus bold title) sits
 * at the top left, and an action bar sits at the top right. A MobViewPager fills the remaining
 * space below them. Upload, delete and cancel start hidden, while pause-all and manager start
 * visible. bindListeners hands one click listener to all five buttons. Sizes and margins go
 * through ViewHelper.toPixels, and button padding does not.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.core.gui.ViewHelper;

import com.mob.tools.gui.MobViewPager;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

/** 本地视频列表 */
public class SrecLocalVideoLand extends RelativeLayout {
	public LinearLayout titleBar;
	public MobViewPager pager;
	public TextView titleText;
	public TextView pauseAllButton, cancelButton, 
			managerButton, uploadButton, deleteButton;
	
	public SrecLocalVideoLand(Context context) {
		super(context);
		initLayout(context);
	}

	public SrecLocalVideoLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public SrecLocalVideoLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}
	
	/**
	 * initTitleBar fills the title and button fields. It must run before bindListeners can attach
	 * anything.
	 */
	private void initLayout(Context context) {
		initTitleBar(context);
		
		LayoutParams lp = new LayoutParams(-2, -2);
		pager = new MobViewPager(context);
		pager.setId(3);
		// The pager is pinned to the parent's left, top and bottom. The 71-unit top margin, not a
		// layout rule, keeps it below the bars, which start 20 units down.
		lp = new LayoutParams(-2, -2);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_TOP);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.topMargin = ViewHelper.toPixels(71);
		lp.leftMargin = ViewHelper.toPixels(28);
		lp.rightMargin = ViewHelper.toPixels(40);
		lp.bottomMargin = ViewHelper.toPixels(11);
		addView(pager, lp);
	}
	
	/**
	 * Builds both the left title group and the right action bar, and creates every public button.
	 */
	private void initTitleBar(Context context) {
		titleBar = new LinearLayout(context);
		titleBar.setId(1);
		LayoutParams lp = new LayoutParams(-2, -2);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_TOP);
		lp.topMargin = ViewHelper.toPixels(20);
		lp.leftMargin = ViewHelper.toPixels(43);
		addView(titleBar, lp);
		
		View iconView = new View(context);
		// If the icon bitmap cannot be loaded or scaled, the error is logged and the bar simply
		// has no icon. The title text is still added after it.
		try {
			// the icon is scaled to the height of the title bar's top margin
			int assetHeight = lp.topMargin;
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, 
					ResHelper.getBitmapRes(context, "srec_title_back_base"), assetHeight);
			// View.setBackground exists from API 16. Older versions need the deprecated
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= 16) {
				iconView.setBackground(new BitmapDrawable(getResources(), bmp));
			} else {
				iconView.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
			}
			// Sizing the view to the scaled bitmap shows the icon at its own aspect ratio instead
			// of stretching it.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.rightMargin = ViewHelper.toPixels(10);
			titleBar.addView(iconView, llp);
		}catch(Throwable t) {
			ErrorLogger.getInstance().w(t);
		}
		
		titleText = new TextView(context);
		titleText.setIncludeFontPadding(false);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// The size is in raw pixels because toPixels has already done the conversion.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(26));
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setText(ResHelper.getStringRes(context, "srec_local_video"));
		titleText.setTextColor(0xFFFFFFFF);
		titleBar.addView(titleText, llp);
		
		// The action bar is a horizontal LinearLayout aligned to the parent's top-right. Its
		// buttons appear in the order they are added.
		LinearLayout bar = new LinearLayout(context);
		bar.setId(2);
		lp = new LayoutParams(-2, -2);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_TOP);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		lp.topMargin = ViewHelper.toPixels(20);
		lp.rightMargin = ViewHelper.toPixels(43);
		addView(bar, lp);
		
		// Unlike the other four buttons, pause-all gets no padding and no left margin.
		pauseAllButton = new TextView(context);
		pauseAllButton.setIncludeFontPadding(false);
		pauseAllButton.setId(2);
		pauseAllButton.setGravity(Gravity.CENTER);
		lp = new LayoutParams(-2, -2);
		pauseAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(18));
		pauseAllButton.setText(ResHelper.getStringRes(context, "srec_pause_all"));
		pauseAllButton.setTextColor(0xFFFFFFFF);
		bar.addView(pauseAllButton, lp);
		
		managerButton = new TextView(context);
		managerButton.setIncludeFontPadding(false);
		managerButton.setId(3);
		// Padding is a fixed 10 pixels that toPixels does not scale. Margins and text sizes are
		// scaled.
		managerButton.setPadding(10, 10, 10, 10);
		managerButton.setTextColor(0xFFFFFFFF);
		managerButton.setText(ResHelper.getStringRes(context, "srec_manager"));
		managerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(20));
		lp = new LayoutParams(-2, -2);
		bar.addView(managerButton, lp);
		
		uploadButton = new TextView(context);
		uploadButton.setIncludeFontPadding(false);
		uploadButton.setId(4);
		uploadButton.setPadding(10, 10, 10, 10);
		uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(20));
		uploadButton.setTextColor(0xFFFFFFFF);
		uploadButton.setText(ResHelper.getStringRes(context, "srec_upload"));
		lp = new LayoutParams(-2, -2);
		lp.leftMargin = ViewHelper.toPixels(10);
		bar.addView(uploadButton, lp);
		
		deleteButton = new TextView(context);
		deleteButton.setIncludeFontPadding(false);
		deleteButton.setId(5);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(20));
		deleteButton.setPadding(10, 10, 10, 10);
		deleteButton.setTextColor(0xFFFFFFFF);
		deleteButton.setText(ResHelper.getStringRes(context, "srec_delete"));
		lp = new LayoutParams(-2, -2);
		lp.leftMargin = ViewHelper.toPixels(10);
		bar.addView(deleteButton, lp);
		
		cancelButton = new TextView(context);
		cancelButton.setIncludeFontPadding(false);
		cancelButton.setId(6);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(20));
		cancelButton.setPadding(10, 10, 10, 10);
		cancelButton.setTextColor(0xFFFFFFFF);
		cancelButton.setText(ResHelper.getStringRes(context, "srec_cancel"));
		lp = new LayoutParams(-2, -2);
		lp.leftMargin = ViewHelper.toPixels(10);
		bar.addView(cancelButton, lp);
		
		// Only pause-all and manager are visible once the screen is built.
		cancelButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		uploadButton.setVisibility(View.GONE);
	}

	/**
	 * If the views were never built, this returns without binding anything.
	 */
	public void bindListeners(View.OnClickListener listener) {
		// All five buttons are created together, so managerButton being null means none exist. A
		// caller shared by all five must tell them apart by comparing the clicked view with these
		// fields.
		if(managerButton == null) {
			return;
		}
		
		cancelButton.setOnClickListener(listener);
		uploadButton.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
		managerButton.setOnClickListener(listener);
		pauseAllButton.setOnClickListener(listener);
	}
}
