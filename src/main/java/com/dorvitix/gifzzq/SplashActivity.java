/*
 * Runs the startup screen. On first launch it shows a privacy dialog that cannot be cancelled.
 * Once the user accepts, and on every later launch, it initializes the analytics, backend and ad
 * SDKs, then checks a remote settings table to decide whether this install's channel should see
 * ads. If ads are allowed, it requests a splash ad with a 3000 ms timeout and places the ad view
 * in the half-size or full-size container. Errors, timeouts, a missing view, a skip or the end of
 * the countdown all lead to MainActivity. The two nested listeners coordinate through the
 * SplashClickEyeManager singleton, whose support flag decides whether leaving waits for the
 * click-eye animation.
 */
package com.dorvitix.gifzzq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.Bmob;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ralvidor.android.sdk.BaaS;
import com.ralvidor.android.sdk.database.Record;
import com.ralvidor.android.sdk.database.Table;
import com.ralvidor.android.sdk.database.query.Query;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.ralvidor.android.sdk.util.PagedList;
import com.mob.MobSDK;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dorvitix.gifzzq.gongju.Gongju;
import com.dorvitix.gifzzq.gongju.SplashClickEyeManager;
import com.dorvitix.gifzzq.gongju.TToast;
import com.dorvitix.gifzzq.gongju.UIUtils;
import com.dorvitix.gifzzq.guangg.CountdownView;
import com.dorvitix.gifzzq.guangg.TTAdManagerHolder;
import com.dorvitix.gifzzq.view.Zidydhk;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    private LinearLayout mSplashHalfSizeLayout;
    private FrameLayout mSplashHalfSizeContainer;

    /**
     * Set in initSplashClickEyeData once an ad and its view are both available; stays null until
     * then.
     */
    private SplashClickEyeManager mSplashClickEyeManager;
    private SplashClickEyeListener mSplashClickEyeListener;
    private boolean mForceGoMain;
    /**
     * Holds the most recently loaded splash ad; it is assigned before its view is attached.
     */
    private TTSplashAd mSplashAd;

    // 广告位ID
    private String mCodeId = "YOUR_SPLASH_CODE_ID";


    /**
     * Reader and editor open the same "sdspzz" preferences file: the reader checks "isSplash" and
     * the editor clears it after the user accepts the dialog.
     */
    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    // 是否请求模版广告
    private boolean mIsExpress = false;

    // 开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;

    /**
     * Defaults to half-size, but getExtraInfo can override it from the launching intent. It
     * chooses the container that shows the ad and shrinks the requested height to 4/5.
     */
    private boolean mIsHalfSize = true;
    private boolean mIsSplashClickEye = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_zsj);

        mSplashContainer = findViewById(R.id.splash_container);
        mSplashHalfSizeLayout = findViewById(R.id.splash_half_size_layout);
        mSplashHalfSizeContainer = findViewById(R.id.splash_container_half_size);



        // "isSplash" defaults to true when it has never been written, so a fresh install always
        // shows the dialog first.
        sharedPreferences=getSharedPreferences("sdspzz", Context.MODE_PRIVATE);
        editor= getSharedPreferences("sdspzz", Context.MODE_PRIVATE).edit();
        // 是否显示隐私协议
        if (sharedPreferences.getBoolean("isSplash",true)) {
            // SDK initialization and the ad check are deferred until the user taps accept in the
            // dialog.
            showPrivacyDialog();
        }else{
            // initSDK must come first: it creates mTTAdNative and applies the intent extras, and
            // loadSplashAd relies on both.
            initSDK();
            getGuangGao_Type();
        }
    }

    /**
     * 获取 APP开屏参数信息
     */
    private void getExtraInfo(){
        // Called from initSDK, so the intent values are in place before loadSplashAd reads mCodeId
        // and the mode flags.
        Log.i("gifzzq", "getExtraInfo");
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        String ritFromIntent = intent.getStringExtra("splash_rit");
        // A missing or empty "splash_rit" extra keeps the default code id.
        if (!TextUtils.isEmpty(ritFromIntent)) {
            mCodeId = ritFromIntent;
        }

        mIsExpress = intent.getBooleanExtra("is_express", false);
        //是否为半开屏广告
        mIsHalfSize = intent.getBooleanExtra("is_half_size", true);
        //是否为点睛广告
        mIsSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadSplashAd() {
        Log.i("gifzzq", "加载loadSplashAd");
        // Resets the support flag before each request; only the click-eye listener's
        // isSupportSplashClickEye callback turns it back on, so both exit methods treat click-eye
        // as unsupported until the SDK reports otherwise.
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int imgWidth = UIUtils.getScreenWidthInPx(this);
        int imgHeight = UIUtils.getScreenHeight(this);

        // The express size is given in dp while the image size stays in pixels, so the height is
        // kept in both units.
        float expressViewHeight = UIUtils.px2dip(this, imgHeight);
        //如果为半开屏广告
        if (mIsHalfSize) {
            //半开屏广告高度取屏幕高度的4/5
            expressViewHeight = expressViewHeight * 4 / 5f;
            // Example: a screen 2340 px tall gives an image height of (int)(2340 * 0.8) = 1872 px,
            // and the dp height is scaled by the same 4/5.
            imgHeight = (int) (imgHeight * 4 / 5f);
        }
        //加载广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                //模板广告期望的大小,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .build();

        // Built before the request, so it captures the click-eye mode and the full-size container
        // as they are at this moment.
        TTSplashAd.AdInteractionListener adInteractionListener = new SplashAdInteractionListener(
                this, mIsSplashClickEye, mSplashContainer);

        //发起广告请求，设置超时时间
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                // A failed load never blocks startup; the user goes straight on to the main
                // screen.
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if(ad == null){
                    return;
                }

                mSplashAd = ad;

                //获取SplashView
                View view = ad.getSplashView();
                // Registers the click-eye listener and hands the ad, its view and the window's
                // decor view to the manager before the view is attached.
                initSplashClickEyeData(mSplashAd, view);

                if (mIsHalfSize) {
                    // Skips attaching when the activity is already finishing or the view is
                    // missing, and leaves for the main screen instead.
                    if (view != null && mSplashHalfSizeContainer != null && !isFinishing()){
                        mSplashHalfSizeLayout.setVisibility(View.VISIBLE);
                        mSplashHalfSizeContainer.setVisibility(View.VISIBLE);
                        if(mSplashContainer != null){
                            mSplashContainer.setVisibility(View.GONE);
                        }
                        // Clears the container first so that a repeated load does not stack
                        // several ad views.
                        mSplashHalfSizeContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        mSplashHalfSizeContainer.addView(view);
                    } else {
                        goToMainActivity();
                    }

                }else{
                    if (view != null && mSplashContainer != null && !isFinishing()){
                        mSplashContainer.setVisibility(View.VISIBLE);
                        if (mSplashHalfSizeLayout != null){
                            mSplashHalfSizeLayout.setVisibility(View.GONE);
                        }
                        mSplashContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        mSplashContainer.addView(view);
                    } else {
                        goToMainActivity();
                    }
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(adInteractionListener);
                // 下载类广告
                if(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    // Only attached for download-type ads; hasShow flips to true on the first
                    // progress callback, and the other callbacks do nothing.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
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

                        @Override
                        public void onIdle() {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * When isLockView is true, turns off the SDK countdown and overlays a CountdownView in the
     * top-right corner of the full-size container, with 20 px margins.
     */
    private void useCustomCountdownButton(final boolean isLockView, final TTSplashAd ad){
        if (isLockView){
            ad.setNotAllowSdkCountdown();
            CountdownView countdownView = new CountdownView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            layoutParams.topMargin = 20;
            layoutParams.rightMargin = 20;
            countdownView.setLayoutParams(layoutParams);
            countdownView.startCountDown();

            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the click-eye before leaving; if the SDK has reported support and the
                    // launch asked for click-eye, goToMainActivity returns early and the animation
                    // listener finishes the activity.
                    ad.startClickEye();
                    goToMainActivity();
                }
            });

            countdownView.setCountdownListener(new CountdownView.CountdownListener() {
                @Override
                public void onStart() {
                }
                @Override
                public void onPause() {
                }

                @Override
                public void onEnd() {
                    // The countdown running out takes the same path as a tap on it.
                    ad.startClickEye();
                    goToMainActivity();
                }
            });

            if(mSplashContainer != null){
                mSplashContainer.addView(countdownView);
            }

        }
    }

    private void showToast(String msg) {
        TToast.show(this, msg);
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so the SDK keeping this
     * listener does not keep the activity reachable.
     */
    public static class SplashAdInteractionListener implements TTSplashAd.AdInteractionListener {
        private ViewGroup mSplashContainer;
        private boolean mIsSplashClickEye;
        public WeakReference<Activity> mContextRef;

        public SplashAdInteractionListener(Activity context, boolean isSplashClickEye, ViewGroup splashContainer) {
            mContextRef = new WeakReference<Activity>(context);
            mIsSplashClickEye = isSplashClickEye;
            mSplashContainer = splashContainer;
        }

        @Override
        public void onAdClicked(View view, int type) {
            Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onAdShow(View view, int type) {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdSkip() {
            Log.d(TAG, "onAdSkip");
            // A skip and a finished countdown both lead to the same exit.
            goToMainActivity(mIsSplashClickEye, mSplashContainer);
        }

        @Override
        public void onAdTimeOver() {
            Log.d(TAG, "onAdTimeOver");
            goToMainActivity(mIsSplashClickEye, mSplashContainer);
        }

        private void showToast(Context context, String msg) {
            if (context == null){
                return;
            }
            if (TextUtils.isEmpty(msg)){
                return;
            }
            TToast.show(context, msg);
        }

        private void goToMainActivity(boolean isSplashEye, ViewGroup splashContainer) {
            // Does nothing if the activity has already been collected.
            if (mContextRef.get() == null){
                return;
            }
            boolean floatViewClick = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
            // In click-eye mode with SDK support, leaving is handed over to
            // SplashClickEyeListener.onSplashClickEyeAnimationFinish.
            if (isSplashEye && floatViewClick) {
                return;
            }
            // Clears the manager's static splash data before navigating; in click-eye mode the
            // animation-finish callback clears it instead.
            SplashClickEyeManager.getInstance().clearSplashStaticData();
            // Order matters: start the main screen, empty the ad container, then finish this
            // activity.
            Intent intent = new Intent(mContextRef.get(), MainActivity.class);
            mContextRef.get().startActivity(intent);
            if (splashContainer != null) {
                splashContainer.removeAllViews();
            }
            mContextRef.get().finish();
        }
    }

    /**
     * Exit used by load failures and the countdown. Unlike the nested version, it shows a toast
     * and clears static data only when click-eye was requested but is unsupported.
     */
    private void goToMainActivity(){
        boolean floatViewClick = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
        if (mIsSplashClickEye && floatViewClick) {
            return;
        }
        if (mIsSplashClickEye && !floatViewClick) {
            TToast.show(this, "物料不支持点睛，直接返回到主界面");
            SplashClickEyeManager.getInstance().clearSplashStaticData();
        }
        startActivity(new Intent(this, MainActivity.class));

        if(mSplashContainer != null){
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    private void initSplashClickEyeData(TTSplashAd splashAd, View splashView) {
        // Both the ad and its view are required; otherwise no click-eye listener is registered and
        // the manager keeps its earlier state.
        if (splashAd != null && splashView != null){
            mSplashClickEyeListener = new SplashClickEyeListener(this, splashAd, mSplashContainer, mIsSplashClickEye);
            splashAd.setSplashClickEyeListener(mSplashClickEyeListener);

            mSplashClickEyeManager = SplashClickEyeManager.getInstance();
            mSplashClickEyeManager.setSplashInfo(splashAd, splashView, getWindow().getDecorView());
        }
    }

    /**
     * Holds the activity through a SoftReference and drives the click-eye animation from SDK
     * callbacks.
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {
        private SoftReference<Activity> mActivity;
        private TTSplashAd mSplashAd;
        private View mSplashContainer;
        private boolean mIsFromSplashClickEye = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View splashContainer, boolean isFromSplashClickEye){
            mActivity = new SoftReference<Activity>(activity);
            mSplashAd = splashAd;
            mSplashContainer = splashContainer;
            mIsFromSplashClickEye = isFromSplashClickEye;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // The animation runs only when this launch was a click-eye request.
            if (mIsFromSplashClickEye){
                startSplashAnimationStart();
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            SplashClickEyeManager mSplashClickEyeManager = SplashClickEyeManager.getInstance();
            boolean splashClickEyeSupport = mSplashClickEyeManager.isSupportSplashClickEye();
            // Finishes the activity only for click-eye launches the SDK supports; the static data
            // is cleared in every case.
            if (mIsFromSplashClickEye && splashClickEyeSupport){
                finishActivity();
            }
            mSplashClickEyeManager.clearSplashStaticData();
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // Stores the SDK's answer in the singleton, where both goToMainActivity methods read
            // it; this callback always returns false.
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(isSupport);
            return false;
        }

        private void finishActivity(){
            if (mActivity.get() == null){
                return;
            }
            mActivity.get().finish();
        }

        private void startSplashAnimationStart(){
            // All three guards must pass; otherwise the animation is never started and
            // splashClickEyeAnimationFinish is never reported.
            if (mActivity.get() == null){
                return;
            }
            if (mSplashAd == null){
                return;
            }
            if (mSplashContainer == null){
                return;
            }

            SplashClickEyeManager mSplashClickEyeManager = SplashClickEyeManager.getInstance();
            //获取contentView
            ViewGroup contentView = mActivity.get().findViewById(android.R.id.content);
            // The activity's content view is passed for both of the second and third arguments.
            mSplashClickEyeManager.startSplashClickEyeAnimation(mSplashContainer, contentView , contentView , new SplashClickEyeManager.AnimationCallBack() {
                @Override
                public void animationStart(int animationTime) {
                }
                @Override
                public void animationEnd() {
                    // Tells the SDK the animation has finished so it can continue its own
                    // click-eye flow.
                    if (mSplashAd != null){
                        mSplashAd.splashClickEyeAnimationFinish();
                    }
                }
            });
        }
    }

    Zidydhk dhk_yinsi;
    /**
     * Because the dialog is non-cancelable, only the two buttons can close it.
     */
    private void showPrivacyDialog() {
        dhk_yinsi = new Zidydhk(SplashActivity.this, R.layout.dhk_yinsi);
        View dialogView =dhk_yinsi.mView();
        dhk_yinsi.setCancelable(false);
        TextView contentText = dialogView.findViewById(R.id.dhk_ys_text);
        contentText.setText(getClickableSpan());
        // 设置TextView可点击
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        Button ty=dialogView.findViewById(R.id.dhk_ys_ty);
        ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before the SDKs start and the
                // dialog is skipped on the next launch.
                editor.putBoolean("isSplash",false);
                editor.commit();
                initSDK();
                getGuangGao_Type();
                dhk_yinsi.dismiss();
            }
        });

        Button bty=dialogView.findViewById(R.id.dhk_ys_bty);
        bty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes without initializing anything; "isSplash" stays true, so the
                // dialog appears again next time.
                finish();
            }
        });
        dhk_yinsi.show();
    }
    // 获取可点击的部分
    private SpannableString getClickableSpan(){
        // Offsets 35–41 and 42–48 are fixed character positions in the user_agreement string (end
        // exclusive, six characters each); if that text changes, these four setSpan ranges must be
        // moved with it.
        SpannableString spannableInfo = new SpannableString(getString(R.string.user_agreement));
        spannableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Each link opens Uiwap with the address under "wblj", wrapped in a bundle stored
                // as extra "lj".
                Intent intent = new Intent(SplashActivity.this, Uiwap.class);
                Bundle bundle = new Bundle();
                bundle.putString("wblj", Constant.gifzzq_fwxy);
                intent.putExtra("lj", bundle);
                startActivity(intent);
            } @Override public void updateDrawState(TextPaint ds) {
            // Removes the default link underline; the blue ForegroundColorSpans below color the
            // same two ranges.
            ds.setUnderlineText(false); }
        }, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInfo.setSpan(new ClickableSpan() {
            @Override public void onClick(View v) { Log.i("sddsp","网址："+Constant.gifzzq_yszc);
                Intent intent = new Intent(SplashActivity.this, Uiwap.class);
                Bundle bundle = new Bundle();
                bundle.putString("wblj", Constant.gifzzq_yszc);
                intent.putExtra("lj", bundle);
                startActivity(intent);
            }
            @Override public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); }
        }, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Must use the same ranges as the clickable spans, or the colored text and the tappable
        // text drift apart.
        spannableInfo.setSpan(new ForegroundColorSpan(Color.BLUE), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInfo.setSpan(new ForegroundColorSpan(Color.BLUE), 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableInfo; }

    /**
     * Reads the remote settings table with the newest record first (order "-created_at") and uses
     * only that first record to decide whether ads load.
     */
    private void getGuangGao_Type(){

        Table t = new Table("gifzzq_shezhi");
        Query query = new Query();
        // 按创建时间倒序（最新的排前面）
        query.offset(0).limit(1000).orderBy("-created_at");
        t.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override public void onSuccess(PagedList<Record> pagedList) {
                if(pagedList!=null&&pagedList.getObjects()!=null&&pagedList.getObjects().size()>0){
                    Log.i("sddsp_GuangGao_Type数据", pagedList.getObjects().get(0).toString());
                    // "GuangGao_Type" lists channels that get no ads. Example: the list ["a", "b"]
                    // with channel "b" sets SDK_KZ to 0, so GuangGao_JZ becomes false and
                    // MainActivity opens directly.
                    List<String> GuangGao_Type_GG = pagedList.getObjects().get(0).getArray("GuangGao_Type", String.class);
                    int SDK_KZ=1;//0：不加载广告，1：加载广告
                    for(int i=0;i<GuangGao_Type_GG.size();i++){
                        String channel=Gongju.getChannel(SplashActivity.this);
                        if(GuangGao_Type_GG.get(i).equals(channel)){
                            SDK_KZ=0;
                        }
                    }
                    // Constant.GuangGao_JZ records this decision for later screens to read.
                    if(SDK_KZ==0){
                        Log.i("sddsp2","不加载广告");
                        Constant.GuangGao_JZ=false;
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }else{
                        Log.i("sddsp1","加载广告");
                        Constant.GuangGao_JZ=true;
                        loadSplashAd();
                    }

                }else{
                    // An empty table or missing result means ads are loaded.
                    Log.i("sddsp1","加载广告");
                    Constant.GuangGao_JZ=true;
                    loadSplashAd();
                }
            }
            @Override public void onFailure(Throwable e) {
                // A failed query does the opposite of an empty result: ads are turned off and the
                // app goes straight to the main screen.
                Log.i("sddsp2","不加载广告");
                Constant.GuangGao_JZ=false;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } });
    }
    private void initSDK(){
        MobSDK.init(this);
        // GlobalSetting receives the channel from Constant.GuangGao_Type_i, while UMConfigure
        // below receives Gongju.getChannel.
        BaaS.init("YOUR_BAAS_CLIENT_ID",MyApplication.getInstance()); GlobalSetting.setChannel(Constant.GuangGao_Type_i);
        GlobalSetting.setEnableMediationTool(false);
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        //穿山甲开屏广告
        TTAdManagerHolder.init(this);
        // Creating the ad native requires TTAdManagerHolder.init to have run on the line above.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        getExtraInfo();
        //umeng
        UMConfigure.setLogEnabled(false);
        // Analytics is tagged with the same channel that getGuangGao_Type compares against the
        // remote list.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", Gongju.getChannel(this),UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
