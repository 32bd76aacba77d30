/*
 * Shows a centred box over a dimmed screen with a game's icon, its name and two buttons: cancel,
 * and download, which reads open when the package is already launchable. The caller sets the game
 * with setGame before the page is shown, because onCreate reads those fields. Every click that
 * reaches onClick closes the page. The ok button first asks InstallManager to open the game or its
 * store page, showing the srec_operation_failed text if that fails.
 */
package cn.milalia.gui.activities;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.biz.InstallManager;
import cn.milalia.core.gui.ViewHelper;
import cn.milalia.uploader.biz.ErrorInfo;

import com.mob.tools.FakeActivity;
import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.ResHelper;

/** 游戏下载对话框: 游戏图标和名称, 取消和下载(已安装时为打开)按钮 */
public class GameDownloadDialog extends FakeActivity implements View.OnClickListener {
	private String source;
	private String appName;
	private String appIcon;
	private String packageName;
	private String appKey;
	private TextView cancelButton;
	private TextView okButton;

	/** 打开对话框的来源页面 */
	public void setSource(String source) {
		this.source = source;
	}

	public void setGame(String appName, String appIcon, String packageName, String appKey) {
		this.appName = appName;
		this.appIcon = appIcon;
		this.packageName = packageName;
		this.appKey = appKey;
	}

	@Override
	public void onCreate() {
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setBackgroundColor(0x7f000000);
		// 点击对话框外关闭
		rl.setOnClickListener(this);

		LinearLayout box = new LinearLayout(getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.setBackgroundColor(0xffffffff);
		// Clickable so taps inside the box are consumed and do not reach the backdrop, which would
		// close the dialog.
		box.setClickable(true);
		int pad = ViewHelper.toPixels(14);
		box.setPadding(pad, pad, pad, pad);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewHelper.toPixels(280),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addView(box, rllp);

		AsyncImageView iconView = new AsyncImageView(getContext());
		iconView.setRound(ViewHelper.toPixels(7));
		iconView.execute(appIcon, 0);
		int size = ViewHelper.toPixels(55);
		box.addView(iconView, new LinearLayout.LayoutParams(size, size));

		TextView nameText = new TextView(getContext());
		nameText.setTextColor(0xff343434);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(15));
		nameText.setText(appName);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The name gets the box padding as spacing above and below it.
		llp.topMargin = llp.bottomMargin = pad;
		box.addView(nameText, llp);

		LinearLayout buttons = new LinearLayout(getContext());
		box.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ViewHelper.toPixels(36)));
		cancelButton = newButton(buttons, "srec_cancel");
		// 没有包名时不能下载; 已安装时打开游戏
		boolean installed = packageName != null && InstallManager.getInstance().isInstalled(packageName);
		okButton = newButton(buttons, installed ? "srec_open_game" : "srec_download_game");
		// With no package name the ok button is disabled and cannot start an install.
		okButton.setEnabled(packageName != null);
		setContentView(rl);
	}

	private TextView newButton(LinearLayout parent, String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(ResHelper.getBitmapRes(getContext(), "srec_local_video_upload_back_base"));
		tv.setTextColor(0xff326fb2);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(14));
		tv.setText(ResHelper.getStringRes(getContext(), text));
		// Both buttons share this listener; onClick tells them apart by comparing with okButton.
		tv.setOnClickListener(this);
		// Zero width with weight 1 splits the row evenly between the two buttons.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		llp.leftMargin = llp.rightMargin = ViewHelper.toPixels(7);
		parent.addView(tv, llp);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// Cancel and the backdrop skip this branch and only close the page.
		if (v.equals(okButton)) {
			ErrorInfo info = new ErrorInfo();
			// The key names the string shown when neither the game nor the store can be started.
			info.setMessageKey("srec_operation_failed");
			InstallManager.getInstance().installOrOpen(packageName, info);
		}
		finish();
	}

}
