/*
 * Shows a game's details in portrait: a white title bar with a back button and the game name, with
 * a list filling the rest of the screen below it. The caller supplies gameData before the page is
 * shown, and the title reads its appname entry. The list gets this page and the data when the page
 * is created, and its adapter is released on destroy.
 */
package cn.milalia.gui.activities.port;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.gui.OrientationActivity;
import cn.milalia.core.gui.ViewHelper;
import cn.milalia.gui.layouts.port.SrecVideoDetailsPortBodyList;

import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

/** 竖屏游戏详情页: 标题栏和游戏详情列表; gameData 和 source 在 show 之前设置 */
public class PortDetailsActivity extends OrientationActivity implements View.OnClickListener {
	public HashMap<String, Object> gameData;
	public String source;
	private SrecVideoDetailsPortBodyList bodyList;

	public String getSource() {
		return source;
	}

	@Override
	public void onCreate() {
		setOrientation(1);
		super.onCreate();
	}

	@Override
	protected void onPortraitCreate() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(0xffe9e9e9);

		LinearLayout titleBar = new LinearLayout(getContext());
		titleBar.setBackgroundColor(0xffffffff);
		ll.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ViewHelper.toPixels(47, false)));

		TextView backButton = new TextView(getContext());
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		int pad = ViewHelper.toPixels(14);
		backButton.setPadding(pad, 0, pad, 0);
		backButton.setTextColor(0xff326fb2);
		// Text sizes here are given directly in dip rather than as converted pixels.
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		backButton.setText(ResHelper.getStringRes(getContext(), "srec_back"));
		backButton.setOnClickListener(this);
		titleBar.addView(backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		TextView titleText = new TextView(getContext());
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(0xff343434);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// gameData must be set before the page is created; a missing appname shows an empty title.
		titleText.setText((String) gameData.get("appname"));
		titleBar.addView(titleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		bodyList = new SrecVideoDetailsPortBodyList(getContext());
		// setActivity 要在 bindData 之前
		bodyList.setActivity(this);
		bodyList.bindData(gameData);
		// Height 0 with weight 1 gives the list all the height left under the title bar.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		llp.weight = 1;
		ll.addView(bodyList, llp);
		setContentView(ll);
	}

	@Override
	public void onDestroy() {
		if (bodyList != null) {
			// bodyList is null if the portrait layout was never built.
			bodyList.releaseAdapter();
		}
	}

	@Override
	public void onClick(View v) {
		// Any click routed to this listener, such as the back button, closes the page.
		finish();
	}

}
