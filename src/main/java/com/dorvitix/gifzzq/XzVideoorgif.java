/*
 * Shows one GIF or video passed in through the intent's Bundle, lets the user download it into
 * DCIM/Camera and optionally share it, and loads several kinds of ads around it. onCreate reads
 * the extras in data(), then init() picks either a PlayerControlb-driven video view or a Glide
 * image view; video playback is started and restarted by posting message 1003 to vHandler. The
 * save and share buttons go through requestPermissionb, whose grant callback runs fenxiangOkHttp.
 * That method shows a full-screen ad, downloads the file behind a progress dialog, hands it to the
 * media scanner, increments a remote counter in addredu and may open a share chooser. Ad and
 * player objects live in fields and are released in onDestroy.
 */
package com.dorvitix.gifzzq;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralvidor.android.sdk.auth.Auth;
import com.ralvidor.android.sdk.database.Record;
import com.ralvidor.android.sdk.database.Table;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.dorvitix.gifzzq.gongju.DefaultRationale;
import com.dorvitix.gifzzq.gongju.DownloadUtil;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.gongju.PermissionSetting;
import com.dorvitix.gifzzq.gongju.utils.ProUtils;
import com.dorvitix.gifzzq.guangg.TTAdManagerHolder;
import com.dorvitix.gifzzq.view.DislikeDialog;
import com.dorvitix.gifzzq.view.Zidydhk;
import com.dorvitix.gifzzq.view.mainview.player.PlayerControlb;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XzVideoorgif extends BaseActivity implements UnifiedBannerADListener ,
		UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

	/**
	 * Log tag shared by the activity lifecycle and interstitial callbacks; the ad-loading code
	 * logs under its own tags.
	 */
	private static final String TAG = "ContentValues";
	/**
	 * videoorgiflj is the source handed to the player, to Glide and to the downloader; bt is shown
	 * in ck_bt when non-null.
	 */
	String videoorgiflj;String bt="";
	/**
	 * isvideo chooses between the video and the image branch in init and gates the share buttons;
	 * redu is only displayed, and addredu does not update it.
	 */
	boolean isvideo;int redu=0;
	public Zidydhk dhk_isdelete;
	@BindView(R.id.ck_rfh_video_OK)
	RelativeLayout ckvideo_rfh;
	@BindView(R.id.ck_video_fx)
	RelativeLayout ckvideo_fx;
	ProgressDialog pd1;
	PlayerControlb playerControl;
	RelativeLayout spjj_rel;
	private Handler vHandler;
	String size;
	String tiezi_id;
	//腾讯-banner广告
	UnifiedBannerView bv;
	String posId;
	ViewGroup bannerContainer;
	//申请相册授权
	private Rationale mRationaleb;
	private PermissionSetting mSettingb;
	public final String[] PERMISSIONSb = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	//穿山甲信息流广告
	private TTNativeExpressAd mTTAd;
	private long startTime = 0;
	private boolean mHasShowDownloadActive = false;
	private TTAdNative mTTAdNative;
	private String posIdB;
	//穿山甲插屏广告
	private TTFullScreenVideoAd mTTAd_cp;
	private boolean mIsLoaded = false;
	//腾讯插屏广告
	private UnifiedInterstitialAD iad;

	public XzVideoorgif() {
		// Built with the no-argument Handler constructor, so it binds to the looper of the thread
		// that constructs the activity. It is passed to PlayerControlb in init.
		this.vHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
					// Marks the player as fullscreen-toggled and stops it; onStop skips its own
					// joinOnStop while that toggle is set.
					case 1002:
						playerControl.setToggleFullScreen(true);
						playerControl.joinOnStop();
						break;
					case 1003:
						// Stops playback from being started on an activity that is already
						// closing.
						if(isFinishing()) {
							return;
						}
						if(TextUtils.isEmpty(videoorgiflj)) {
							playerControl.destroy();
						}else {
							// sendEmptyMessage leaves arg1 at 0, so every 1003 sent in this class
							// takes the startRePlayer path; only a message with a non-zero arg1
							// reaches startPlayer.
							if(msg.arg1 == 0) {
								playerControl.startRePlayer(videoorgiflj);
							}else {
								playerControl.startPlayer(videoorgiflj);
							}
						}
						break;
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		if(playerControl != null) {
			// Logs judgeExitTime for diagnostics only; the result does not affect what happens
			// next.
			Log.d(TAG, "isStopPlayer : "+playerControl.judgeExitTime());
			// Playback resumes only when the player reports a video view; an empty source destroys
			// the player instead of posting 1003.
			if(playerControl.isVideoView()) {
				if(TextUtils.isEmpty(videoorgiflj)) {
					playerControl.destroy();
				}else {
					vHandler.sendEmptyMessage(1003);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(playerControl != null) {
			// Skipped while the fullscreen toggle is set, which is the state message 1002 leaves
			// behind after calling joinOnStop itself.
			if(!playerControl.isToggleFullScreen())
				playerControl.joinOnStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases each ad object and the player if it was created; any of them can be null when
		// its setup path did not run.
		if (bv != null) {
			bv.destroy();
		}
		if (mTTAd != null) {
			mTTAd.destroy(); //释放资源
		}
		if(playerControl != null)
			playerControl.destroy();
		if(this.iad != null) {
			this.iad.destroy();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_xzvideoorgif);
		// Must run before init(), which sets listeners on ckvideo_rfh and ckvideo_fx, the fields
		// filled by @BindView.
		ButterKnife.bind(this);
		bannerContainer = this.findViewById(R.id.bannerContainer);
		// getIAD must come before setVideoOption and loadAD, because both read the iad field it
		// assigns.
		iad = getIAD();
		setVideoOption();
		iad.loadAD();
		mRationaleb = new DefaultRationale();
		mSettingb = new PermissionSetting(this);
		// data() fills the fields that init() reads, so the two must stay in this order.
		data();
		init();

		//穿山甲广告
		mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
		TTAdManagerHolder.get().requestPermissionIfNecessary(this);
		if (Constant.GuangGao_JZ){
			loadExpressAd("YOUR_PANGLE_EXPRESS_CODE_ID");
			loadExpressAd_CP("YOUR_PANGLE_FULLSCREEN_CODE_ID");
		}
	}
	/**
	 * Requires a Bundle extra under the key "bd"; a key missing from that Bundle yields null for
	 * strings, false for isvideo and 0 for redu.
	 */
	private void data() {
		Intent intent = getIntent();
		Bundle bd = intent.getBundleExtra("bd");
		videoorgiflj = bd.getString("videoorgiflj");
		bt = bd.getString("bt");
		isvideo = bd.getBoolean("isvideo");
		redu = bd.getInt("redu");
		size = bd.getString("size");
		tiezi_id = bd.getString("tiezi_id");
	}
	private void init() {
		spjj_rel = findViewById(R.id.ck_video);
		// Both top buttons act only in the image case: the close button finishes the activity, and
		// the share button downloads and then shares when isvideo is false.
		ckvideo_rfh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ckvideo_fx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isvideo) {
					requestPermissionb(PERMISSIONSb,true);
				}
			}
		});
		TextView ck_bt=findViewById(R.id.ck_bt);
		if(bt!=null){
			ck_bt.setText(bt);
		}
		RelativeLayout ck_inclr = findViewById(R.id.ck_inclr);
		ImageView gifimview = findViewById(R.id.gifimview);
		final TextView ck_size = findViewById(R.id.ck_size);
		// Falls back to 未知 when size is null or empty; for example, size "2.3M" shows 大小：2.3M.
		if(size!=null&&!size.equals("")){
			ck_size.setText("大小："+size);
		}else {
			ck_size.setText("大小："+"未知");
		}
		TextView ck_redu = findViewById(R.id.ck_redu);
		ck_redu.setText("热度："+redu);
		Button ckgif_sc = findViewById(R.id.ckgif_sc);
		// Saves without sharing, and does so for both videos and images.
		ckgif_sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermissionb(PERMISSIONSb,false);
			}
		});
		Button ckgif_bj = findViewById(R.id.ckgif_bj);
		ckgif_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isvideo) {
					requestPermissionb(PERMISSIONSb,true);
				}
			}
		});
		// Video case: the player is created only when a source exists, and sizing waits for the
		// first layout pass so that spjj_rel has real dimensions.
		if(isvideo){
			gifimview.setVisibility(View.GONE);
			ck_inclr.setVisibility(View.VISIBLE);
			if(videoorgiflj != null){
				playerControl = new PlayerControlb(this, vHandler);
				spjj_rel.getViewTreeObserver().
						addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Removes itself so the sizing and the first 1003 run once, not on
								// every later layout.
								spjj_rel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								// Leaves a 40-pixel margin on each axis; for example, a 1080×720
								// container gives the player 1040×680.
								int screenWidth = spjj_rel.getWidth() - 40;
								int screenHeight = spjj_rel.getHeight() - 40;
								//设置视频显示宽高
								if(playerControl!=null){
									playerControl.resetViewWidthHeight(screenWidth, screenHeight,videoorgiflj);
								}
								// Empty message, so arg1 is 0 and the handler calls startRePlayer.
								vHandler.sendEmptyMessage(1003);
							}
						});
			}
		}else{
			ck_inclr.setVisibility(View.GONE);
			gifimview.setVisibility(View.VISIBLE);
			if(videoorgiflj != null){
				Glide.with(this).load(videoorgiflj).into(gifimview);
			}
		}
	}
	/**
	 * Builds and shows a confirmation dialog; only the confirm button deletes anything.
	 */
	public void dhk_isdelete(final String filePath) {
		dhk_isdelete = new Zidydhk(this, R.layout.dhk_isdelete);
		View mView = dhk_isdelete.mView();
		TextView dhk_isdelete_te = mView.findViewById(R.id.dhk_isdelete_te);
		dhk_isdelete_te.setText("是否删除?");
		Button dhk_isdelete_qd = mView.findViewById(R.id.dhk_isdelete_qd);
		final File lj = new File(filePath);
		dhk_isdelete_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dhk_isdelete.dismiss();
				// Takes the text after the last dot in lower case, so "a.MP4" gives "mp4". A path
				// with no dot yields the whole path, which matches neither branch.
				String ext = filePath.substring(filePath.lastIndexOf(".")+1, filePath.length()).toLowerCase();
				if (ext.equals("mp4")) {
					// Greedy groups split the file name at its last "mz". For example,
					// "clipmz01.mp4" gives group 1 "clip" and group 2 "01", so the poster path
					// becomes getScYLlj() + "clipmz01.png".
					Pattern p=Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).mp4");
					Matcher m = p.matcher(lj.getName());
					String posterLj=null;
					while (m.find()){
						posterLj=Hqmlxgif.getScYLlj()+m.group(1)+"mz"+m.group(2)+".png";
					}
					// 文件名不含预览图规则时没有对应的预览图
					File posterFile = posterLj != null ? new File(posterLj) : null;
					lj.delete();
					if (posterFile != null) {
						posterFile.delete();
					}
				}else if (ext.equals("gif")) {
					lj.delete();
				}
				// Runs for any extension, closing the viewer and toasting after the confirm
				// button.
				finish();
				toast("删除成功!");
			}
		});
		Button dhk_isdelete_qx = mView.findViewById(R.id.dhk_isdelete_qx);
		dhk_isdelete_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dhk_isdelete.dismiss();
			}
		});
		dhk_isdelete.show();
	}
	public void SharePhoto(String filename, Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		File file = new File(filename);
		Uri imageUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
			// From API 24 a content Uri from FileProvider is used; the authority string has to
			// match a provider declared with that authority. Older releases get a plain file Uri.
			imageUri = FileProvider.getUriForFile(this, "com.dorvitix.gifzzq.fileprovider", file);
		} else {
			imageUri = Uri.fromFile(file);
		}
		// Lets the receiving app read the content Uri without holding storage permission itself.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		share.setType("image/*");//此处可发送多种文件
		startActivity(Intent.createChooser(share, activity.getTitle()));
	}
	public void ShareVideo(String filename, Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		File file = new File(filename);
		Uri imageUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
			imageUri = FileProvider.getUriForFile(this, "com.dorvitix.gifzzq.fileprovider", file);
		} else {
			imageUri = Uri.fromFile(file);
		}
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		share.setType("video/*");
		startActivity(Intent.createChooser(share, activity.getTitle()));
	}

	/**
	 * 设置透明状态栏
	 */

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * Replaces any existing banner: the old view is removed and destroyed before a new one is
	 * created for getPosID() and added to bannerContainer.
	 */
	private UnifiedBannerView getBanner() {
		if(this.bv != null){
			bannerContainer.removeView(bv);
			bv.destroy();
		}
		this.posId = getPosID();
		this.bv = new UnifiedBannerView(this, posId, this);
		try {
			// The NumberFormatException handler only logs, so banner creation continues either
			// way.
			bv.setRefresh(30);
		} catch (NumberFormatException e) {
			Log.i(TAG, "请输入合法的轮播时间间隔");
		}
		bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
		return this.bv;
	}
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		// Full screen width with a 6.4:1 aspect; for example, a width of 1080 gives a height of
		// round(168.75) = 169.
		return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
	}
	private void doCloseBanner() {
		bannerContainer.removeAllViews();
		if (bv != null) {
			bv.destroy();
			// Clearing the field keeps a later getBanner or onDestroy from destroying the same
			// view twice.
			bv = null;
		}
	}
	private void fenxiangOkHttp(String lj,final Boolean isfx){
		// The anonymous sign-in thread is not joined, so it runs alongside the download that
		// starts below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Auth.signInAnonymous();
					Log.i("sddsp","匿名登陆成功");
				}catch (Exception e){
					Log.i("sddsp",e.toString());
				}
			}
		}).start();
		// Shows the full-screen ad, when enabled, before the progress dialog appears.
		zsgg();
		File file = new File(Hqmlxgif.getSDCardPath() + "/DCIM/Camera/");
		// Creates DCIM/Camera if needed, the same folder the downloader is given.
		if (!file.exists()) {
			file.mkdirs();
		}
		pd1 = new ProgressDialog(XzVideoorgif.this);
		pd1.setTitle("正在下载中");
		pd1.setMessage("已下载0%");
		pd1.setMax(100);
		// Not cancellable, so the dialog stays up until onDownloadSuccess or onDownloadFailed
		// dismisses it.
		pd1.setCancelable(false);
		pd1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd1.setIndeterminate(false);
		pd1.show();
		DownloadUtil.getInstance().download(lj,  Hqmlxgif.getSDCardPath() + "/DCIM/Camera/", new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(String filePath) {
				if(pd1!=null){
					pd1.dismiss();
				}
				toast("视频已保存到/DCIM/Camera/文件夹下");
				//通知媒体库刷新
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + filePath)));
				addredu();

				// Sharing happens only after a successful save; the failure path just toasts.
				if(isfx){
					SharePhoto(filePath,XzVideoorgif.this);
				}
			}
			@Override
			public void onDownloading(int pro) {
				// pro is treated as a percentage, matching setMax(100).
				pd1.setMessage("已下载"+pro+"%");
				pd1.setProgress(pro);
			}
			@Override
			public void onDownloadFailed() {
				if(pd1!=null){
					pd1.dismiss();
				}
				toast("下载失败");
			}
		});
	}
	/**
	 * Gets a Record for tiezi_id in table sc_gif, increments its redu field by 1 and saves it
	 * asynchronously, only logging success or failure. The local redu shown on screen is not
	 * changed.
	 */
	private void addredu(){
		Record record;
		Log.i("sddsp",""+Auth.signedIn());
		Log.i("sddsp",tiezi_id);
		Table table = new Table("sc_gif");
		record = table.fetchWithoutData(tiezi_id);
		record.incrementBy("redu",1);
		record.saveInBackground(new BaseCallback<Record>() {
			@Override
			public void onSuccess(Record obj) {
				Log.i("sddsp",obj.toString());
			}
			@Override
			public void onFailure(Throwable t) {
				Log.i("sddsp",t.toString());
			}
		});
	}

	/**
	 * Shows the full-screen video ad only when the same flag that gated its loading is set.
	 */
	private void zsgg() {
		if (Constant.GuangGao_JZ) {
			showcpgg();
		}
	}
	//腾讯插屏广告实现
	private UnifiedInterstitialAD getIAD() {
		// Reuses the existing ad when the position id is unchanged. On the first call iad is null,
		// so the short-circuit keeps posIdB, still null then, from being dereferenced.
		String posId = getPosIDB();
		if (this.iad != null && posIdB.equals(posId)) {
			return this.iad;
		}
		this.posIdB = posId;
		// A changed id closes and destroys the old ad before a new one is built, which is why the
		// null check below always passes.
		if (this.iad != null) {
			this.iad.close();
			this.iad.destroy();
			this.iad = null;
		}
		if (this.iad == null) {
			this.iad = new UnifiedInterstitialAD(this, posId, this);
		}
		return this.iad;
	}
	private void setVideoOption() {
		// Applies default video options; onCreate calls this before loadAD.
		iad.setVideoOption(new VideoOption.Builder().build());
	}

	private void showAD() {
		if (iad != null) {
			iad.show();
		} else {
			Log.i(TAG,"请加载广告后再进行展示 ！ ");
		}
	}

	private void showAsPopup() {
		if (iad != null) {
			iad.showAsPopupWindow();
		}
	}
	private void close() {
		if (this.iad != null) {

			iad.close();
		}
	}
	@Override
	public void onVideoCached() {
		Log.i(TAG, "onVideoCached");
	}

	@Override
	public void onADReceive() {
		// 2 为视频类广告
		if (iad.getAdPatternType() == 2) {
			iad.setMediaListener(this);
		}
	}

	@Override
	public void onNoAD(AdError adError) {
		// Logs the SDK's error code and message, formatted with the default locale.
		Log.i(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
				adError.getErrorMsg()));
	}

	@Override
	public void onADOpened() {
		Log.i(TAG, "onADOpened");
	}

	@Override
	public void onADExposure() {
		Log.i(TAG, "onADExposure");
	}

	@Override
	public void onADClicked() {

	}

	@Override
	public void onADLeftApplication() {
		Log.i(TAG, "onADLeftApplication");
	}

	@Override
	public void onADClosed() {
		Log.i(TAG, "onADClosed");
	}
	@Override
	public void onRenderSuccess() {
		Log.i(TAG, "onRenderSuccess，建议在此回调后再调用展示方法");
	}

	@Override
	public void onRenderFail() {
		Log.i(TAG, "onRenderFail");
	}

	@Override
	public void onVideoInit() {
		Log.i(TAG, "onVideoInit");
	}

	@Override
	public void onVideoLoading() {
		Log.i(TAG, "onVideoLoading");
	}

	@Override
	public void onVideoReady(long duration) {
		Log.i(TAG, "onVideoReady, duration = " + duration);
	}

	@Override
	public void onVideoStart() {
		Log.i(TAG, "onVideoStart");
	}

	@Override
	public void onVideoPause() {
		Log.i(TAG, "onVideoPause");
	}

	@Override
	public void onVideoComplete() {
		Log.i(TAG, "onVideoComplete");
	}

	@Override
	public void onVideoError(AdError adError) {
		Log.i(TAG, "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
	}

	@Override
	public void onVideoPageOpen() {
		Log.i(TAG, "onVideoPageOpen");
	}

	@Override
	public void onVideoPageClose() {
		Log.i(TAG, "onVideoPageClose");
	}

	//动态申请授权下载
	public void requestPermissionb(final String[] PERMISSIONS, final Boolean isShare) {
		// Creates the rationale lazily in case this runs before onCreate assigned it.
		if (mRationaleb == null) {
			mRationaleb = new DefaultRationale();
		}
		AndPermission.with(this)
				.permission(PERMISSIONS)
				.rationale(mRationaleb)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						// Downloads the current source once permission is granted; isShare chooses
						// whether a share chooser follows.
						fenxiangOkHttp(videoorgiflj, isShare);
					}
				})
				.onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						// Joins the readable names of the denied permissions, one per line, for
						// the toast.
						String shu = TextUtils.join(",\n", Permission.transformText(XzVideoorgif.this, permissions));
						toast("请添加以下几个必要的权限，您才能正常使用此功能！\n"+ shu);
						// For permissions the user has blocked permanently, opens the settings
						// prompt, since asking again would not show a dialog.
						if (AndPermission.hasAlwaysDeniedPermission(XzVideoorgif.this, permissions)) {
							mSettingb.showSetting(permissions);
						}
					}
				})
				.start();
	}
	/**
	 * 穿山甲信息流广告
	 */
	private void loadExpressAd(String codeId) {
		// Clears the container so that nothing from an earlier load stays visible while this one
		// is pending.
		bannerContainer.removeAllViews();
		float expressViewWidth = ProUtils.getScreenWH(this)[0];
		// Full screen width and one third of the screen height; for example, 1080×2340 requests
		// 1080 by 780.
		float expressViewHeight = ProUtils.getScreenWH(this)[1] / 3.0F;
		Log.i("gifzzq_XzVi" , "expressViewWidth:"+expressViewWidth + "" + "expressViewHeight:"+expressViewHeight);
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setAdCount(1)
				.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
				.build();

		mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.i("gifzzq_mbxr", "load error : " + code + ", " + message);
				bannerContainer.removeAllViews();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// A null or empty list ends the load silently; only the first ad is used, matching
				// setAdCount(1).
				if (ads == null || ads.size() == 0){
					return;
				}
				mTTAd = ads.get(0);
				bindAdListenerB(mTTAd);
				// Recorded just before render() so that the render callbacks can log the elapsed
				// time.
				startTime = System.currentTimeMillis();
				mTTAd.render();
			}
		});
	}
	private void bindAdListenerB(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Log.i("gifzzq_mbxr","广告被点击");
			}

			@Override
			public void onAdShow(View view, int type) {
				Log.i("gifzzq_mbxr","广告展示");
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
				Log.i("gifzzq_mbxr",msg + " code:" + code);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
				Log.i("gifzzq_mbxr","渲染成功");
				// The rendered view replaces whatever the container held.
				bannerContainer.removeAllViews();
				bannerContainer.addView(view);
			}
		});
		// false selects the SDK's own dislike callback rather than DislikeDialog.
		bindDislike(ad, false);
		// Download events are bound only for ads whose interaction type is an app download.
		if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				Log.i("gifzzq_mbxr","点击开始下载");
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				// Logs once per activity instance, however many progress callbacks arrive.
				if (!mHasShowDownloadActive) {
					mHasShowDownloadActive = true;
					Log.i("gifzzq_mbxr","点击开始下载");
				}
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
			}

			@Override
			public void onInstalled(String fileName, String appName) {
			}
		});
	}
	private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
		// The custom dialog is attached only when the ad supplies a non-empty list of filter
		// words; either way the method returns without binding the SDK callback.
		if (customStyle) {
			DislikeInfo dislikeInfo = ad.getDislikeInfo();
			if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
				DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
				dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
					@Override
					public void onItemClick(FilterWord filterWord) {
						Log.i("gifzzq_mbxr","点击 " + filterWord.getName());
						bannerContainer.removeAllViews();
					}
				});
				dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
					@Override
					public void onClick(PersonalizationPrompt personalizationPrompt) {
						Log.i("gifzzq_mbxr","点击了为什么看到此广告");
					}
				});
				ad.setDislikeDialog(dislikeDialog);
			}
			return;
		}
		ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onShow() {
			}

			@Override
			public void onSelected(int position, String value, boolean enforce) {
				Log.i("gifzzq_mbxr","点击 " + value);
				//用户选择不喜欢原因后，移除广告展示
				bannerContainer.removeAllViews();
				// In both cases the view has already been removed above, so enforce only adds a
				// log line.
				if (enforce) {
					Log.i("gifzzq_mbxr","NativeExpressActivity 模版信息流 sdk强制移除View ");
				}
			}

			@Override
			public void onCancel() {
				Log.i("gifzzq_mbxr","点击取消");
			}
		});
	}
	/**
	 * 穿山甲插屏广告
	 */
	private void loadExpressAd_CP(String codeId) {
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId) //广告位id
				.setAdLoadType(TTAdLoadType.LOAD)//标注此次广告请求为预加载还是实时加载
				.setExpressViewAcceptedSize(500,500) //期望模板广告view的size,单位dp
				.build();

		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.e("gifzzq_cp", "load error : " + code + ", " + message);

			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				// The ad becomes showable as soon as it arrives; mIsLoaded is set only once it is
				// cached, and showcpgg checks mTTAd_cp alone.
				mTTAd_cp = ad;
			}

			@Override
			public void onFullScreenVideoCached() {

			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				mIsLoaded = true;
			}
		});

	}


	/**
	 * 展示插屏广告
	 */
	private void  showcpgg() {
		if (mTTAd_cp != null) {
			// Passes a fixed scene constant and a null custom scene name.
			mTTAd_cp.showFullScreenVideoAd(XzVideoorgif.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
		} else {
			Log.i("gifzzq_cp","未加载插屏广告");
		}
	}

	//腾讯广告id
	private String getPosID() {
		// Fixed position id used by getBanner; getIAD compares its own id from getPosIDB against
		// posIdB to decide reuse.
		return "YOUR_GDT_BANNER_POS_ID";
	}
	private String getPosIDB() {
		return "YOUR_GDT_INTERSTITIAL_POS_ID";
	}

}
