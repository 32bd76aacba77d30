/*
 * Shows a splash ad through SplashAD, first requesting permissions on API 23 and above and then
 * calling runApp to fetch the ad into the container, with the skip view. Navigation is gated by
 * canJump: onResume arms it, so an ad that finishes while the screen is visible opens MainActivity
 * at once. An ad that finishes while the screen is paused only arms canJump, and leaving waits for
 * the next onResume. Back and Home key presses are consumed while this screen is showing.
 */
package com.dorvitix.gifzzq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.dorvitix.gifzzq.guangg.PermissionHelper;

public class SplashScreenActivity extends BaseActivity implements SplashADListener {


	private static final String SKIP_TEXT = "点击跳过 %d";

	/**
	 * True only while the screen is resumed, or after the ad has ended in the background; next()
	 * reads it to decide whether to leave now or later.
	 */
	public boolean canJump = false;

	private ViewGroup container;
	private ImageView splashHolder;
	private SplashAD splashAD;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private PermissionHelper mPermissionHelper;

	private TextView skipView;
	private static final String TAG = "gifzzq";
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
		setContentView(R.layout.main_kaiping);
		container = this.findViewById(R.id.splash_container);
		skipView = findViewById(R.id.skip_view);
		splashHolder = findViewById(R.id.splash_holder);
		mPermissionHelper = new PermissionHelper(this);
		mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
			@Override
			public void onAfterApplyAllPermission() {
				Log.i(TAG, "All of requested permissions has been granted, so run app logic.");
				runApp();
			}
		});
		//安卓6.0及以上需要动态申请权限
		if (Build.VERSION.SDK_INT < 23) {
			Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
			runApp();
		} else {
			if (mPermissionHelper.isAllRequestedPermissionGranted()) {
				Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
				runApp();
			} else {
				Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
				mPermissionHelper.applyPermissions();
			}
		}
	}

	private void next() {
		// Example: the user taps the ad and onPause clears the flag; onADDismissed then only sets
		// it, and the following onResume calls next() again, which now opens MainActivity.
		if (canJump) {
			startActivity(new Intent(this, MainActivity.class));
			this.finish();
		} else {
			canJump = true;
		}
	}

	/**
	 * 用变量canJump控制当前开屏页面是否可以跳转到主页。
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Prevents leaving while another activity, such as the ad's landing page, is in front.
		canJump = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers an ad that ended while the screen was paused; on the first resume the flag is
		// false, so it only gets set.
		if (canJump) {
			next();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows these keys, so the ad screen cannot be left through them.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 拉取开屏广告：广告展示在adContainer中，skipContainer是跳过按钮，fetchDelay为0时用SDK的默认超时。
	 */
	private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
		splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
	}

	public void runApp() {
		// The skip view and the ad container come from the layout set in onCreate.
		fetchSplashAD(this, container, skipView, Constant.APPID, Constant.SplashPosID, this, 0);
	}

	@Override
	public void onADPresent() {
		splashHolder.setVisibility(View.INVISIBLE); // 广告出现后隐藏底图
		skipView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		// Rounds to whole seconds: 2600 ms becomes 2.6 and then 3.
		skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onADDismissed() {
		next();
	}

	@Override
	public void onNoAD(AdError error) {
		Log.i(TAG, "No splash ad: " + error.getErrorCode() + " " + error.getErrorMsg());
		// A missing ad goes through the same canJump gating as a dismissed one.
		next();
	}

}
