/*
 * Shows one saved video or GIF whose path, title and kind arrive in the "bd" bundle extra, and
 * lets the user share or delete it. onCreate reads the extras, wires the buttons, then either
 * calls bofang directly or first requests an express ad whose load and render callbacks start the
 * video. For a video, bofang creates a PlayerControlb bound to vHandler and waits for the first
 * layout pass to size it before starting playback through message 1003. onResume, onStop and
 * onDestroy restart, stop or release that player. Deleting confirms in a dialog and also removes a
 * poster image derived from a video's name.
 */
package com.dorvitix.gifzzq;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.gongju.UIUtils;
import com.dorvitix.gifzzq.gongju.utils.ProUtils;
import com.dorvitix.gifzzq.guangg.TTAdManagerHolder;
import com.dorvitix.gifzzq.view.DislikeDialog;
import com.dorvitix.gifzzq.view.Zidydhk;
import com.dorvitix.gifzzq.view.mainview.player.PlayerControlb;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CkVideoorgif extends BaseActivity implements UnifiedBannerADListener {

    UnifiedBannerView bannerView;
    ViewGroup bannerContainer;
    String posId;
    RelativeLayout videoContainer, ckvideo_rfh, ckvideo_fx;
    GifImageView gifImageView;
    /**
     * videoorgiflj is the absolute file path that is shown, shared and deleted; title starts as ""
     * but data() replaces it with whatever "bt" holds, which is null when the key is absent.
     */
    String videoorgiflj, title = "";

    PlayerControlb playerControl;
    RelativeLayout ck_inclr;
    /**
     * Chooses between the player view and the GIF view, and decides whether ad callbacks must
     * start playback.
     */
    boolean isvideo;

    /**
     * A new dialog is built and stored here on every delete request.
     */
    public Zidydhk dhk_isdelete;
    private TTNativeExpressAd ttAd;
    private TTAdNative mTTAdNative;
    /**
     * Set just before render() so the render callbacks can log how many milliseconds rendering
     * took.
     */
    private long startTime = 0;
    /**
     * Makes the download-active log fire once per activity instance, however many progress
     * callbacks arrive.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity. It is
     * also handed to each PlayerControlb, so messages can come from the player as well as from
     * this class.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1002:
                    // Sets the full-screen toggle flag before stopping, which makes onStop skip
                    // its own stop.
                    playerControl.setToggleFullScreen(true);
                    playerControl.joinOnStop();
                    break;
                case 1003:
                    // A layout pass or resume can post 1003 after finish() has been called;
                    // starting a player then would be wasted work.
                    if (isFinishing()) {
                        return;
                    }
                    if (TextUtils.isEmpty(videoorgiflj)) {
                        playerControl.destroy();
                    } else {
                        // sendEmptyMessage leaves arg1 at 0, so every 1003 posted in this class
                        // takes the startRePlayer path; startPlayer runs only for a non-zero arg1,
                        // which this class never sets.
                        if (msg.arg1 == 0) {
                            playerControl.startRePlayer(videoorgiflj);
                        } else {
                            playerControl.startPlayer(videoorgiflj);
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // playerControl stays null for GIFs and until bofang runs, so the very first start of a
        // video comes from onGlobalLayout, not from here.
        if (null != playerControl) {
            Log.d("ContentValues", "isStopPlayer : " + playerControl.judgeExitTime());
            if (playerControl.isVideoView()) {
                if (TextUtils.isEmpty(videoorgiflj)) {
                    playerControl.destroy();
                } else {
                    // Posting instead of calling directly lets the restart run after the resume
                    // callback returns, with the same finishing and empty-path checks as every
                    // other start.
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
        if (playerControl != null) {
            // The stop is skipped while the full-screen toggle flag is set, as message 1002 leaves
            // it.
            if (!playerControl.isToggleFullScreen()) {
                playerControl.joinOnStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each resource is checked for null because any of them may never have been created, for
        // example ttAd when no ad loaded.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }

        if (ttAd != null) {
            ttAd.destroy();
        }

        if (playerControl != null) {
            playerControl.destroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and findViewById; data() must run before init()
        // because init puts the title into the view.
        setContentView(R.layout.main_ckvideoorgif);
        ButterKnife.bind(this);
        bannerContainer = this.findViewById(R.id.bannerContainer);
        data();
        init();
        //获取TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        // With ads on, a GIF plays at once but a video waits for the ad result: onError, a load
        // without ads, onRenderFail and onRenderSuccess each call bofang only for video. With ads
        // off, playback starts immediately.
        if (Constant.GuangGao_JZ) {
            if (!isvideo) {
                bofang();
            }
            loadExpressAd("YOUR_EXPRESS_AD_CODE_ID");
        } else {
            bofang();
        }

    }

    /**
     * Requests one express ad sized to the screen and hands it to bindAdListenerB for rendering;
     * when the request fails or returns nothing, a video is started straight away so the screen is
     * not left blank.
     */
    private void loadExpressAd(String codeId) {
        // Clears any earlier ad view before the new request.
        bannerContainer.removeAllViews();
        //创建feed广告请求类型参数AdSlot
        final float expressViewWidth = UIUtils.px2dip(this, ProUtils.getScreenWH(this)[0]);
        // This is the full screen width by a third of the screen height, in dp: a 1080 x 2340 px
        // screen at density 3 asks for 360 x 260.
        final float expressViewHeight = UIUtils.px2dip(this, ProUtils.getScreenWH(this)[1] / 3.0F);
        Log.i("gifzzq_mbxr", "expressViewWidth:" + expressViewWidth + "expressViewHeight:" + expressViewHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位ID
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                //期望模板广告view的size,单位dp
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("gifzzq_mbxr", "load error : " + code + ", " + message);
                // The container is emptied here, while the empty-list path below leaves it as it
                // is.
                bannerContainer.removeAllViews();
                if (isvideo) {
                    bofang();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (isvideo) {
                        bofang();
                    }
                    return;
                }
                // Stored in ttAd so onDestroy can release it; only the first ad is used, matching
                // setAdCount(1).
                ttAd = ads.get(0);
                // Listeners are bound before render() so the render result reaches them.
                bindAdListenerB(ttAd);
                startTime = System.currentTimeMillis();
                ttAd.render();
            }
        });
    }

    /**
     * Wires the ad's render callbacks, which put the rendered view into bannerContainer and start
     * a video, then attaches the platform dislike dialog and, for download-type ads only, a
     * download listener.
     */
    private void bindAdListenerB(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("gifzzq_mbxr", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("gifzzq_mbxr", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.i("gifzzq_mbxr", msg + " code:" + code);
                if (isvideo) {
                    bofang();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.i("gifzzq_mbxr", "渲染成功");
                // Clearing first keeps exactly one ad view in the container.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                if (isvideo) {
                    bofang();
                }
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Non-download ads stop here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("gifzzq_mbxr", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i("gifzzq_mbxr", "点击开始下载");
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

    /**
     * With customStyle true, a DislikeDialog built from the ad's filter words is used, and nothing
     * is attached when there are no filter words; with false, the SDK's own dislike flow is bound
     * to this activity. In both cases picking a reason clears bannerContainer.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.i("gifzzq_mbxr", "点击 " + filterWord.getName());
                    bannerContainer.removeAllViews();


                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    Log.i("gifzzq_mbxr", "点击了为什么看到此广告");
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i("gifzzq_mbxr", "点击 " + value);
                // The view is removed whether or not enforce is set; enforce only adds a log line.
                bannerContainer.removeAllViews();
                //用户选择不喜欢原因后，移除广告展示
                if (enforce) {
                    Log.i("gifzzq_mbxr", "NativeExpressActivity 模版信息流 sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {
                Log.i("gifzzq_mbxr", "点击取消");
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Reads the "bd" bundle set by the caller; getBoolean returns false for a missing "isvideo",
     * so such an item is treated as a GIF.
     */
    private void data() {
        Bundle bd = getIntent().getBundleExtra("bd");
        videoorgiflj = bd.getString("videoorgiflj");
        title = bd.getString("bt");
        isvideo = bd.getBoolean("isvideo");
    }

    /**
     * Finds the views and wires the buttons: back finishes, both ckvideo_fx and ckgif_bj share by
     * kind, and ckgif_sc deletes.
     */
    private void init() {

        videoContainer = findViewById(R.id.ck_video);

        ckvideo_rfh = findViewById(R.id.ckvideo_rfh);
        ckvideo_rfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ckvideo_fx = findViewById(R.id.ckvideo_fx);
        ckvideo_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isvideo) {

                    ShareVideo(videoorgiflj, CkVideoorgif.this);

                } else {
                    SharePhoto(videoorgiflj, CkVideoorgif.this);
                }
            }
        });

        TextView ck_bt = findViewById(R.id.ck_bt);
        ck_bt.setText(title);

        ck_inclr = findViewById(R.id.ck_inclr);

        gifImageView = findViewById(R.id.gifview);

        //删除
        Button ckgif_sc = findViewById(R.id.ckgif_sc);
        ckgif_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File file = new File(videoorgiflj);
                if (file.exists()) {
                    dhk_isdelete(videoorgiflj);
                } else {
                    // A missing file closes the viewer with a message instead of opening the
                    // confirm dialog.
                    toast("文件不存在!");
                    finish();
                }
            }
        });

        Button ckgif_bj = findViewById(R.id.ckgif_bj);
        ckgif_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isvideo) {

                    ShareVideo(videoorgiflj, CkVideoorgif.this);

                } else {
                    SharePhoto(videoorgiflj, CkVideoorgif.this);
                }

            }
        });
    }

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
     * 播放
     */
    private void bofang() {
        // Called once from onCreate when ads are off or the item is a GIF, otherwise from the
        // first ad callback that reports load failure or render result. A GIF is decoded at once;
        // a video waits for layout.
        if (isvideo) {

            gifImageView.setVisibility(View.GONE);
            ck_inclr.setVisibility(View.VISIBLE);

            if (null != videoorgiflj) {
                // A fresh player is created on each call, replacing any earlier one held in the
                // field.
                playerControl = new PlayerControlb(this, vHandler);
                //设置view宽高
                videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so sizing and the start message happen only
                        // on the first layout pass.
                        videoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Leaves a 40 px margin: a 1080 x 600 container gives the player 1040 x
                        // 560.
                        int w = videoContainer.getWidth() - 40;
                        int h = videoContainer.getHeight() - 40;
                        if (null != playerControl) {
                            playerControl.resetViewWidthHeight(w, h, videoorgiflj);
                        }
                        // Playback starts through message 1003 with arg1 0, so this first start
                        // also uses startRePlayer.
                        vHandler.sendEmptyMessage(1003);
                    }
                });


            }
        } else {

            ck_inclr.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);

            if (null != videoorgiflj) {
                GifDrawable gifDrawable = null;
                try {
                    //打开文件。
                    gifDrawable = new GifDrawable(videoorgiflj);
                    //将GifDrawable绑定到GifImageView
                    gifImageView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    // An unreadable or non-GIF file closes the viewer instead of showing an empty
                    // image.
                    finish();
                }
            }

        }
    }


    /**
     * 提示是否删除窗口
     */
    public void dhk_isdelete(String path) {
        // Shows a confirm dialog for path; confirming deletes by file extension, removing a
        // video's poster as well, then closes the viewer, and cancelling only dismisses the
        // dialog.
        dhk_isdelete = new Zidydhk(this, R.layout.dhk_isdelete);
        View view = dhk_isdelete.mView();
        TextView dhk_isdelete_te = view.findViewById(R.id.dhk_isdelete_te);
        dhk_isdelete_te.setText("是否删除?");
        Button dhk_isdelete_qd = view.findViewById(R.id.dhk_isdelete_qd);
        Button dhk_isdelete_qx = view.findViewById(R.id.dhk_isdelete_qx);

        File lj = new File(path);
        dhk_isdelete_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dhk_isdelete.dismiss();
                // The extension is the text after the last dot, lowercased, so "a/b/Clip.MP4"
                // gives "mp4".
                String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
                ext = ext.toLowerCase();

                if (ext.equals("mp4")) {
                    String posterLj = null;
                    // For a video named "<a>mz<b>.mp4", the poster is "<a>mz<b>.png" prefixed with
                    // Hqmlxgif.getScYLlj(). Both groups are greedy, so the last "mz" splits the
                    // name: "clip_mz_01.mp4" gives "clip_mz_01.png". Any other name has no poster
                    // and only the video is deleted.
                    Pattern pattern = Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).mp4");
                    Matcher matcher = pattern.matcher(lj.getName());
                    // With both groups greedy over the whole name there is at most one match, and
                    // posterLj stays null when the name has no "mz".
                    while (matcher.find()) {
                        posterLj = Hqmlxgif.getScYLlj() + matcher.group(1) + "mz" + matcher.group(2) + ".png";
                    }
                    lj.delete();
                    if (posterLj != null) {
                        new File(posterLj).delete();
                    }
                } else if (ext.equals("gif")){
                    lj.delete();
                }

                finish();
                toast("删除成功!");
            }
        });
        dhk_isdelete_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dhk_isdelete.dismiss();
            }
        });
        dhk_isdelete.show();
    }


    public void SharePhoto(String lj, Activity act) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File f = new File(lj);

        Uri uri;

        if (Build.VERSION.SDK_INT >= 24){
            uri= FileProvider.getUriForFile(CkVideoorgif.this,"com.dorvitix.gifzzq.fileprovider",f);
        }else {
            uri = Uri.fromFile(f);  //获取文件file的Uri
        }


        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");//设置分享内容的类型
        startActivity(Intent.createChooser(shareIntent, act.getTitle()));
    }

    public void ShareVideo(String lj, Activity act) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File videoFile = new File(lj);

        Uri videoUri;

        if (Build.VERSION.SDK_INT >= 24){
            videoUri= FileProvider.getUriForFile(CkVideoorgif.this,"com.dorvitix.gifzzq.fileprovider",videoFile);
        }else {
            videoUri = Uri.fromFile(videoFile);  //获取文件file的Uri
        }

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);//要分享的文件的Uri
        shareIntent.setType("video/*");//设置分享内容的类型
        startActivity(Intent.createChooser(shareIntent, act.getTitle()));
    }

    /**
     * Destroys and detaches any earlier banner, then adds a new one that refreshes every 30
     * seconds.
     */
    private UnifiedBannerView getBanner() {
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        posId = getPosID();
        this.bannerView = new UnifiedBannerView(this, posId, this);
        try {
            bannerView.setRefresh(30);
        } catch (NumberFormatException e) {
            Log.i("ContentValues", "请输入合法的轮播时间间隔");
        }
        this.bannerContainer.addView(this.bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is width / 6.4 rounded, so a 1080 px wide screen gives a 169 px banner.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    private void doCloseBanner() {
        bannerContainer.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
            // Clearing the field keeps onDestroy from destroying the same banner again.
            bannerView = null;
        }
    }

    /**
     * These UnifiedBannerADListener callbacks only log, and onADClicked and onNoAD do nothing.
     */
    @Override
    public void onADReceive() {
        Log.i("ContentValues", "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i("ContentValues", "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i("ContentValues", "onADClosed");
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {
        Log.i("ContentValues", "onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    private String getPosID() {
        return "YOUR_BANNER_POS_ID";
    }
}
