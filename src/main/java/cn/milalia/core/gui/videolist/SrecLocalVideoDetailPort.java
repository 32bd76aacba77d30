/*
 * Lays out a local video detail page: a title bar with back and share text buttons at its left and
 * right, and a VideoView filling the space below it. The buttons are public so the owner can
 * attach click handlers, and bindVideo plays a file path in a loop.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.milalia.core.gui.ViewHelper;

import com.mob.tools.utils.ResHelper;

/** 本地视频详情: 标题栏(返回, 分享)和播放的视频 */
public class SrecLocalVideoDetailPort extends RelativeLayout {
	public TextView backButton, shareButton;
	public VideoView videoView;

	public SrecLocalVideoDetailPort(Context context) {
		super(context);
		RelativeLayout titleBar = new RelativeLayout(context);
		// Id 1 is the anchor for the BELOW rule that places the video under the bar.
		titleBar.setId(1);
		titleBar.setBackgroundColor(0xFF3D4A4E);
		addView(titleBar, new LayoutParams(-1, ViewHelper.toPixels(47, false)));

		backButton = newButton(context, "srec_back");
		titleBar.addView(backButton, new LayoutParams(-2, -1));
		shareButton = newButton(context, "srec_share");
		LayoutParams lp = new LayoutParams(-2, -1);
		lp.addRule(ALIGN_PARENT_RIGHT);
		titleBar.addView(shareButton, lp);

		videoView = new VideoView(context);
		lp = new LayoutParams(-1, -1);
		// Refers to the title bar's id set above, so the two values must change together.
		lp.addRule(BELOW, 1);
		addView(videoView, lp);
	}

	private TextView newButton(Context context, String name) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		// The button text is the string resource with the given name.
		button.setText(ResHelper.getStringRes(context, name));
		button.setTextColor(0xFF187DEB);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.toPixels(17, false));
		button.setTypeface(Typeface.DEFAULT_BOLD);
		int pad = ViewHelper.toPixels(12, false);
		button.setPadding(pad, 0, pad, 0);
		return button;
	}

	/** 播放该视频, 循环 */
	public void bindVideo(String path) {
		// The listener is set before the path, so looping is turned on as soon as the player is
		// prepared.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		videoView.setVideoPath(path);
		// VideoView accepts start before preparation and begins playing once it is ready.
		videoView.start();
	}
}
