/*
 * Builds the landscape main screen in code. It has a title with a small label beside it and a back
 * button at the right, a left column, and a pager that fills the space to the column's right. The
 * column stacks one entry panel, a row of two entry panels and a fixed-height gallery; each panel
 * is filled by its own builder following the same icon-and-caption pattern. A sort menu of three
 * tabs separated by thin dividers sits under the title above a full-size overlay view, and it
 * starts hidden. This class attaches no listeners to its public views; showSortMenu and
 * hideSortMenu toggle all six menu views together.
 */
package cn.milalia.gui.layouts.land;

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
import cn.milalia.gui.layouts.SrecGallery;

import com.mob.tools.gui.MobViewPager;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

/** 主界面布局 */
public class SrecMainLand extends RelativeLayout {

    //主标题
	private TextView titleView;
	public RelativeLayout myVideosPanel;
	public RelativeLayout localVideosPanel;
	public RelativeLayout settingsPanel;
	public SrecGallery gallery;
	public MobViewPager viewPager;

	/**
	 * Placed to the right of the title on its baseline; the sort tabs take their left edge from
	 * it.
	 */
	public TextView defaultLabel;
	//排序菜单的3个子菜单
	public View sortOverlay;
	public TextView hotTab;
	public TextView timeTab;
	public TextView likesTab;
	private View divider1;
	private View divider2;
	public TextView backButton;

	public SrecMainLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SrecMainLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecMainLand(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Children draw in the order they are added: the sort overlay and tabs come after the pager,
	 * and the back button after the menu, so each later view draws above the earlier ones. The
	 * sort menu is built only after titleView and defaultLabel exist, because its rules read their
	 * ids.
	 */
	private void init(Context context) {
        //主标题
		titleView = new TextView(context);
		// The ids set in this class, 1 to 5 and 10 to 14, are anchors for RelativeLayout rules
		// between siblings.
		titleView.setId(1);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_TOP);
		int pad = ViewHelper.toPixels(28);
		lp.topMargin = pad;
		lp.leftMargin = ViewHelper.toPixels(43);
		// Text sizes are passed in pixels from toPixels, so setTextSize applies no further
		// scaling.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(28));
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setText(ResHelper.getStringRes(context, "srec_video_center"));
		titleView.setTextColor(0xffffffff);
		addView(titleView, lp);

        //左侧入口布局
		LinearLayout leftContainer = new LinearLayout(context);
		leftContainer.setId(2);
		leftContainer.setOrientation(LinearLayout.VERTICAL);
		int width = ViewHelper.toPixels(149);
		lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_TOP);
		// Aligning to both the parent's top and bottom stretches the column's wrapped height to
		// the full space between its margins, and the weighted children divide that space.
		lp.addRule(ALIGN_PARENT_BOTTOM);
		pad = ViewHelper.toPixels(71);
		lp.topMargin = pad;
		pad = ViewHelper.toPixels(28);
		lp.leftMargin = pad;
		pad = ViewHelper.toPixels(11);
		lp.bottomMargin = pad;
		addView(leftContainer, lp);

		myVideosPanel = new RelativeLayout(context);
		myVideosPanel.setBackgroundColor(0xff227ade);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// myVideosPanel and lowerRow both have weight 1, so they split equally the height
		// left after the gallery's fixed 84 and the margins.
		llp.weight = 1.0f;
		pad = ViewHelper.toPixels(4);
		llp.bottomMargin = pad;
		leftContainer.addView(myVideosPanel, llp);
		initMyVideosEntry(context);

		// lowerRow keeps LinearLayout's default horizontal orientation, so localVideosPanel and
		// settingsPanel sit side by side and their equal weights split the width. Their two
		// margins of toPixels(4) leave a gap between them.
		LinearLayout lowerRow = new LinearLayout(context);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1.0f;
		// pad still holds toPixels(4) from above, so the space between myVideosPanel and lowerRow
		// is its bottom margin plus this top margin, 8 in total if toPixels returned its input.
		llp.topMargin = pad;
		leftContainer.addView(lowerRow, llp);

		localVideosPanel = new RelativeLayout(context);
		localVideosPanel.setBackgroundColor(0xffe22663);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1.0f;
		llp.rightMargin = ViewHelper.toPixels(4);
		lowerRow.addView(localVideosPanel, llp);
		initLocalVideosEntry(context);

		settingsPanel = new RelativeLayout(context);
		settingsPanel.setBackgroundColor(0xffdf9d2c);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1.0f;
		llp.leftMargin = ViewHelper.toPixels(4);
		lowerRow.addView(settingsPanel, llp);
		initSettingsEntry(context);

		//左侧的标签
		gallery = new SrecGallery(context);
		// Added last, the gallery sits at the bottom of the column with a fixed height of
		// toPixels(84) and a top margin of toPixels(8).
		gallery.setVisibility(VISIBLE);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewHelper.toPixels(84));
		pad = ViewHelper.toPixels(8);
		llp.topMargin = pad;
		leftContainer.addView(gallery, llp);

		viewPager = new MobViewPager(context);
		viewPager.setId(3);
		// Despite WRAP_CONTENT, the pager's size comes from its rules. It spans from the column's
		// right side to the parent's right edge and from the column's top to its bottom, minus the
		// 18 and 28 margins.
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, leftContainer.getId());
		lp.addRule(RIGHT_OF, leftContainer.getId());
		lp.addRule(ALIGN_BOTTOM, leftContainer.getId());
		lp.addRule(ALIGN_PARENT_RIGHT);
		pad = ViewHelper.toPixels(18);
		lp.leftMargin = pad;
		pad = ViewHelper.toPixels(28);
		lp.rightMargin = pad;
		addView(viewPager, lp);

		defaultLabel = new TextView(context);
		defaultLabel.setId(4);
		defaultLabel.setGravity(Gravity.CENTER);
		defaultLabel.setBackgroundColor(0x7f000000);
		lp = new LayoutParams(ViewHelper.toPixels(50), ViewHelper.toPixels(18));
		lp.addRule(RIGHT_OF, titleView.getId());
		// Baseline alignment lines up the label's text with the title's text, even though their
		// font sizes differ.
		lp.addRule(ALIGN_BASELINE, titleView.getId());
		pad = ViewHelper.toPixels(8);
		lp.leftMargin = pad;
		defaultLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(14));
		defaultLabel.setText(ResHelper.getStringRes(context, "srec_default"));
		defaultLabel.setTextColor(0xffffffff);
		addView(defaultLabel, lp);

		initSortMenu(context);
		hideSortMenu();

		backButton = new TextView(context);
		backButton.setId(5);
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pad = ViewHelper.toPixels(28);
		lp.rightMargin = pad;
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_TOP, titleView.getId());
		lp.addRule(ALIGN_BOTTOM, titleView.getId());
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(18));
		backButton.setText(ResHelper.getStringRes(context, "srec_back"));
		backButton.setTextColor(0xffffffff);
		addView(backButton, lp);
	}

	/**
	 * Centers an icon above a caption inside myVideosPanel. The icon is scaled to a height of
	 * toPixels(37) and given the scaled bitmap's width, so its aspect ratio is kept. If loading or
	 * scaling throws, the error is logged and the panel shows the caption alone.
	 */
	private void initMyVideosEntry(Context context) {
		LinearLayout cannotTouchLayout = new LinearLayout(context);
		cannotTouchLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		myVideosPanel.addView(cannotTouchLayout, lp);

		//图标
		try {
			View view = new View(context);
			int height = ViewHelper.toPixels(37);
			int ico = ResHelper.getBitmapRes(context, "srec_myvideo_land");
			Bitmap src = BitmapHelper.scaleBitmapByHeight(context, ico, height);
			// View.setBackground exists from API level 16; older versions use
			// setBackgroundDrawable for the same effect.
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(new BitmapDrawable(getResources(), src));
			}else {
				view.setBackgroundDrawable(new BitmapDrawable(getResources(), src));
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(src.getWidth(), height);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			cannotTouchLayout.addView(view, llp);
		} catch(Throwable t) {
			ErrorLogger.getInstance().w(t);
		}

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		// The caption sits toPixels(8) below the icon, or at the top of the wrapper when the icon
		// could not be added.
		llp.topMargin = ViewHelper.toPixels(8);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15));
		title.setText(ResHelper.getStringRes(context, "srec_my_videos"));
		title.setTextColor(0xffd9ffff);
		cannotTouchLayout.addView(title, llp);
	}

	/**
	 * Same structure as initMyVideosEntry, but for localVideosPanel, with an icon height of
	 * toPixels(35) instead of 37 and its own resource, caption and color.
	 */
	private void initLocalVideosEntry(Context context) {
		//由于图标和文字需要居中显示, 需要外套一个LinearLayout
		LinearLayout cannotTouchLayout = new LinearLayout(context);
		cannotTouchLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		localVideosPanel.addView(cannotTouchLayout, lp);

		try {
			View view = new View(context);
			int height = ViewHelper.toPixels(35);
			int ico = ResHelper.getBitmapRes(context, "srec_localvideo_land");
			Bitmap src = BitmapHelper.scaleBitmapByHeight(context, ico, height);
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(new BitmapDrawable(getResources(), src));
			}else {
				view.setBackgroundDrawable(new BitmapDrawable(getResources(), src));
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(src.getWidth(), height);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			cannotTouchLayout.addView(view, llp);
		} catch(Throwable t) {
			ErrorLogger.getInstance().w(t);
		}

		//显示固定字体
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = ViewHelper.toPixels(8);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15));
		title.setText(ResHelper.getStringRes(context, "srec_local_video"));
		title.setTextColor(0xffffe0f9);
		cannotTouchLayout.addView(title, llp);
	}

	/**
	 * Same structure as initMyVideosEntry, but for settingsPanel, with the same icon height of
	 * toPixels(37).
	 */
	private void initSettingsEntry(Context context) {
		LinearLayout cannotTouchLayout = new LinearLayout(context);
		cannotTouchLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		settingsPanel.addView(cannotTouchLayout, lp);

		try {
			View view = new View(context);
			int height = ViewHelper.toPixels(37);
			int ico = ResHelper.getBitmapRes(context, "srec_settings_land");
			Bitmap src = BitmapHelper.scaleBitmapByHeight(context, ico, height);
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(new BitmapDrawable(getResources(), src));
			}else {
				view.setBackgroundDrawable(new BitmapDrawable(getResources(), src));
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(src.getWidth(), height);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			cannotTouchLayout.addView(view, llp);
		} catch(Throwable t) {
			ErrorLogger.getInstance().w(t);
		}

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = ViewHelper.toPixels(8);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15));
		title.setText(ResHelper.getStringRes(context, "srec_settings"));
		title.setTextColor(0xfffff7d2);
		cannotTouchLayout.addView(title, llp);
	}

	private void initSortMenu(Context context) {
		//默认隐藏
		sortOverlay = new View(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(sortOverlay, lp);

		hotTab = new TextView(context);
		hotTab.setId(10);
		hotTab.setGravity(Gravity.CENTER);
		hotTab.setBackgroundColor(0x7f000000);
		// Only hotTab has a fixed width of toPixels(100). The dividers and the other two tabs get
		// the same width by aligning their left and right edges to it.
		int width = ViewHelper.toPixels(100);
		int height = ViewHelper.toPixels(36);
		lp = new LayoutParams(width, height);
		// The menu starts under the title at the label's left edge. Each following view is placed
		// below the previous one by id, giving hot, divider, time, divider, likes from top to
		// bottom.
		lp.addRule(BELOW, titleView.getId());
		lp.addRule(ALIGN_LEFT, defaultLabel.getId());
		int tabTextSize = ViewHelper.toPixels(24);
		hotTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		hotTab.setText(ResHelper.getStringRes(context, "srec_hot"));
		hotTab.setTextColor(0xffffffff);
		addView(hotTab, lp);

		divider1 = new View(context);
		divider1.setId(11);
		divider1.setBackgroundColor(0x43ffffff);
		height = ViewHelper.toPixels(1);
		// The WRAP_CONTENT width is overridden by the left and right alignment to hotTab; the
		// height is toPixels(1).
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(BELOW, hotTab.getId());
		lp.addRule(ALIGN_LEFT, hotTab.getId());
		lp.addRule(ALIGN_RIGHT, hotTab.getId());
		addView(divider1, lp);

		timeTab = new TextView(context);
		timeTab.setId(12);
		timeTab.setGravity(Gravity.CENTER);
		timeTab.setBackgroundColor(0x7f000000);
		height = ViewHelper.toPixels(36);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(BELOW, divider1.getId());
		lp.addRule(ALIGN_LEFT, hotTab.getId());
		lp.addRule(ALIGN_RIGHT, hotTab.getId());
		timeTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		timeTab.setText(ResHelper.getStringRes(context, "srec_order_by_time"));
		timeTab.setTextColor(0xffffffff);
		addView(timeTab, lp);

		divider2 = new View(context);
		divider2.setId(13);
		divider2.setBackgroundColor(0x43ffffff);
		height = ViewHelper.toPixels(1);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(BELOW, timeTab.getId());
		lp.addRule(ALIGN_LEFT, hotTab.getId());
		lp.addRule(ALIGN_RIGHT, hotTab.getId());
		addView(divider2, lp);

		likesTab = new TextView(context);
		likesTab.setId(14);
		likesTab.setGravity(Gravity.CENTER);
		likesTab.setBackgroundColor(0x7f000000);
		height = ViewHelper.toPixels(36);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(BELOW, divider2.getId());
		lp.addRule(ALIGN_LEFT, hotTab.getId());
		lp.addRule(ALIGN_RIGHT, hotTab.getId());
		likesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		likesTab.setText(ResHelper.getStringRes(context, "srec_order_by_likes"));
		likesTab.setTextColor(0xffffffff);
		addView(likesTab, lp);
	}

	public void showSortMenu() {
		// Shows the overlay, the three tabs and the two dividers together; init builds the menu
		// hidden.
		sortOverlay.setVisibility(VISIBLE);
		hotTab.setVisibility(VISIBLE);
		timeTab.setVisibility(VISIBLE);
		likesTab.setVisibility(VISIBLE);
		divider1.setVisibility(VISIBLE);
		divider2.setVisibility(VISIBLE);
	}

	public void hideSortMenu() {
		// All six views are set to GONE, so none of them is drawn or measured until showSortMenu
		// runs.
		sortOverlay.setVisibility(GONE);
		hotTab.setVisibility(GONE);
		timeTab.setVisibility(GONE);
		likesTab.setVisibility(GONE);
		divider1.setVisibility(GONE);
		divider2.setVisibility(GONE);
	}

}
