/*
 * Runs a screen that turns an ordered list of frame image paths into an animated GIF or an MP4,
 * with a looping preview, an overlay layer for drawing, text and stickers, and ads around the
 * export. Frames enter gifzz_ZtLj from the image picker in onActivityResult. A java.util.Timer
 * posts message 257 to myHandler at an interval set by the speed bar, and the handler shows the
 * next frame on the main thread. On export, the overlay layer rl_tuya is drawn to a bitmap, scaled
 * onto every frame and passed to GifEncoder or jcodec on a worker thread, which then posts 258,
 * 259 or 260 so the main thread closes the progress dialog and reports the result. The canvas size
 * and the frame list are public static fields, so they outlast this screen and other code can read
 * them. A cancelled timer cannot be reused, so every pause, speed change or export replaces both
 * timer and task before pdsz schedules again.
 */
package com.dorvitix.gifzzq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.waynejo.androidndkgif.GifEncoder;
import com.dorvitix.gifzzq.gifzz.Gifjj;
import com.dorvitix.gifzzq.gifzz.Videojj;
import com.dorvitix.gifzzq.gongju.DaggerDependencyModulegifzz;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.GetBitmap;
import com.dorvitix.gifzzq.gongju.Gongju;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.guangg.TTAdManagerHolder;
import com.dorvitix.gifzzq.paishesp.bianjisp.TouchView;
import com.dorvitix.gifzzq.paishesp.bianjisp.TuyaView;
import com.dorvitix.gifzzq.paishesp.view.GridViewFaceAdapter;
import com.dorvitix.gifzzq.tpmb.MusicAdspter;
import com.dorvitix.gifzzq.view.Zidydhk;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.jcodec.api.android.AndroidSequenceEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Rational;

/**
 * Besides the editor, the activity is the listener for the interstitial ad and its video media
 * events; those callbacks only log, except onADReceive, which attaches the media listener.
 */
public class Gifzz extends BaseActivity implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Width divided by height of the preview image view, measured in onPreDraw; the size dialog
     * shows it on the native-ratio row, so a 1080 by 1600 view gives 0.675.
     */
    public static float im_w_h;//（宽：高）
    /**
     * Set true once the user confirms the ratio list in the size dialog.
     */
    public static boolean isXChiCun = false;//选取尺寸

    RelativeLayout gifzz_dc;
    RelativeLayout gifzz_rfh;
    ImageView gifzz_imview;
    /**
     * Canvas size in pixels, used for the overlay layer, the picker's crop ratio and the FFmpeg
     * scale maths. They are static, so a width chosen earlier survives a new instance of the
     * screen; onPreDraw measures the width only while it is still 0, but always rereads the
     * height.
     */
    public static int gifzz_imview_w, gifzz_imview_h;
    RelativeLayout re_view_kszt;//帧数背景
    TextView te_view_ztime;//帧数显示
    ImageView im_view_bfzt, im_view_xiugai;//播放暂停（重绘修改）
    RelativeLayout rl_view, rl_touch_view, rl_expression, rl_tuya, rl_bottom;
    TuyaView tv_video;
    RelativeLayout rl_edit_text, rl_text, rl_add, rl_back, rl_shouhui, rl_tupian, rl_cut_size;
    LinearLayout ll_color, ll_color_b, ll_bottom;
    RelativeLayout rl_cut_time, rl_cut_speed, rl_title, rl_view_cutsize, rl_view_cuttime;
    TextView tv_speed, tv_hint_delete, iv_add_tx, tv_tag, tv_close, iv_icon_tx, iv_pen_tx, iv_cut_size_tx, iv_cut_time_tx, iv_speed_tx, tv_finish;
    ImageView iv_add, iv_icon, iv_cut_size, iv_pen, iv_cut_time, iv_speed;
    LinearLayout ll_progress, ll_view_add;
    SeekBar sb_speed;
    EditText et_tag;
    View v_line;

    private int windowWidth, windowHeight, dp100, dp20, dp25;
    boolean isFirstShowEditText;
    private InputMethodManager manager;
    GridViewFaceAdapter mGVFaceAdapter;
    private int[] drawableBg = new int[]{R.drawable.color1, R.drawable.color2, R.drawable.color3, R.drawable.color4, R.drawable.color5};
    private int[] colors = new int[]{R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5};
    private int currentColorPosition;
    private int currentColorPositionb;// 第二排颜色(ll_color_b)的选中位置
    private float videoSpeed = 1.0f;
    /**
     * Index into gifzz_ZtLj of the frame the preview handler shows next when playing forward, or
     * last showed when playing backward; it wraps at both ends.
     */
    private int BfId = 0;//播放ID
    /**
     * true plays the frames in list order, false steps backwards through them.
     */
    private boolean iszx = true;//播放方向
    /**
     * Whether the preview timer is running, so the play button and the speed bar know whether to
     * schedule it again.
     */
    private boolean isbf = true;//是否播放
    /**
     * Selects the export kind: scgif sets it true and the video button sets it false; the
     * completion code reads it to choose between a media-scan broadcast and a MediaStore insert,
     * and getVideob reads it to pick the first FFmpeg step.
     */
    private boolean isScGif = true;//生成GIF


    //添加素材按钮与广告
    RelativeLayout view_add_xzgif, view_add_xztp, view_add_xzsp;
    /**
     * Interstitial ad, built by getIAD in onCreate and destroyed in onDestroy.
     */
    private UnifiedInterstitialAD iad;
    private boolean mIsLoaded = false;
    private TTAdNative mTTAdNative;
    /**
     * Full-screen video ad kept from the load callback; showcpgg shows it after an export only
     * when it is non-null.
     */
    private TTFullScreenVideoAd mTTAd_cp;
    private String posId;

    /**
     * LogCat标签
     */
    private static final String TAG = "gifzzq_gifzz";

    /**
     * Filled by ObjectGraph.inject in onCreate, so it is null until then; loadFFMpegBinary and
     * execFFmpegBinary use it.
     */
    @Inject
    FFmpeg ffmpeg;

    /**
     * Step counter for the chained FFmpeg commands run by execFFmpegBinary; getVideob sets it to 1
     * for the GIF chain or 100 for a single MP4 pass.
     */
    private int ffmpegStep = 100;
    private String gifname = "";//gif名称
    /**
     * Ordered paths of the frame images. Because the list is static, frames survive leaving and
     * reopening the screen, and initdata keeps any file in the frame folder that is still listed.
     * The main thread adds to it, and the preview handler and the export threads read it.
     */
    public static ArrayList<String> gifzz_ZtLj = new ArrayList<String>();

    /**
     * Repeating preview task. A TimerTask can be scheduled only once, so it is set to null
     * whenever the timer is replaced, and pdsz then makes a new one.
     */
    private MyTimerTask task = null;
    /**
     * Daemon timer, so its thread does not keep the process alive; once cancelled it cannot
     * schedule again and must be replaced.
     */
    private Timer timer = new Timer(true);
    // 创建一个Timer实例

    private Handler myHandler = new Handler() {
        //重写消息处理函数
        public void handleMessage(Message msg) {
            // The handler was created on the main thread along with the activity, so messages from
            // the timer and worker threads are handled here, where views may be changed. 257 is a
            // preview tick, 258 and 259 report a finished GIF or video, and 260 is a failed
            // export, which only closes the progress dialog.
            switch (msg.what) {
                case 257:
                    try {
                        if (gifzz_imview != null) {
                            if (iszx) {
                                // Forward play shows the frame at BfId, then advances and wraps,
                                // so with three frames the shown indexes run 0, 1, 2, 0. An empty
                                // list shows a placeholder image instead.
                                if (gifzz_ZtLj.size() > 0) {
                                    gifzz_imview.setImageURI(Gongju.getImageStreamFromExternal(Gifzz.this,gifzz_ZtLj.get(BfId)));
                                    BfId++;
                                    if (BfId >= gifzz_ZtLj.size()) {
                                        BfId = 0;
                                    }
                                } else {
                                    gifzz_imview.setImageResource(R.drawable.ic_notp);
                                }
                            } else {
                                // Backward play steps first and shows afterwards, so from BfId 0
                                // with three frames the shown indexes run 2, 1, 0, 2.
                                if (gifzz_ZtLj.size() > 0) {
                                    BfId--;
                                    if (BfId < 0) {
                                        BfId = gifzz_ZtLj.size() - 1;
                                    }
                                    gifzz_imview.setImageURI(Gongju.getImageStreamFromExternal(Gifzz.this,gifzz_ZtLj.get(BfId)));
                                } else {
                                    gifzz_imview.setImageResource(R.drawable.ic_notp);
                                }
                            }
                            // In forward mode the counter already holds the next index, so after
                            // frame 2 of three has been shown it reads 0.
                            te_view_ztime.setText("" + BfId);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        BfId = 0;
                    }
                    break;
                // Both success cases show a toast and a dialog whose button leaves for the main
                // screen, then show the full-screen ad when ads are enabled.
                case 258://生成GIF
                    gbzzjzk();
                    Toast.makeText(getApplicationContext(), "图片合成功，返回查看！", Toast.LENGTH_LONG).show();
                    dhk_ts("图片合成成功，已保存到手机内存/Gifzzq/\n可返回到软件主界面查看该gif.");
                    zsgg();
                    break;
                case 259://生成视频
                    gbzzjzk();
                    Toast.makeText(getApplicationContext(), "视频合成功，返回查看！", Toast.LENGTH_LONG).show();
                    dhk_ts("视频合成成功，已保存到手机内存/Gifzzq/\n可返回到软件主界面查看该视频.");
                    zsgg();
                    break;
                case 260://失败
                    gbzzjzk();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the preview timer's thread, so no tick reaches the views of this closed screen.
        timer.cancel();
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * Order matters here. Views are bound before injection and before initdata and initview, and
     * initdata must run first: it sets the window size and the input manager that initview needs
     * when the sticker grid is sized and Viewxz(1) closes the text panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifzz);

        ButterKnife.bind(this);
        // Dependency Injection
        ObjectGraph objectGraph = ObjectGraph.create(new DaggerDependencyModulegifzz(this));
        // Fills the @Inject field ffmpeg from the module built with this activity.
        objectGraph.inject(this);

        initdata();
        initview();


        //广告
        //固插屏
        iad = getIAD();
        // getIAD must build the ad before its video option is set and loading starts, because both
        // calls use the iad field.
        setVideoOption();
        iad.loadAD();

        //插屏(穿山甲)
        mTTAdNative = TTAdManagerHolder.get().createAdNative(Gifzz.this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(Gifzz.this);
        // The full-screen ad is requested only when Constant.GuangGao_JZ is on, the same flag zsgg
        // checks before showing it.
        if (Constant.GuangGao_JZ) {
            loadExpressAd_CP("YOUR_CSJ_CODE_ID");
        }

    }

    /**
     * Handles the three picker request codes: 101 adds frames, while 102 and 103 pass one chosen
     * video or GIF path to another screen with request code 2. Every OK result ends by resizing
     * the overlay layer to the canvas size, so drawings line up with the frames at export; this
     * includes a code 2 result, which matches no case.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Images can be many and each one is decoded and saved, so the work runs in an
                // AsyncTask, with kqzzjzk called before it and gbzzjzk after it.
                case 101:
                    //图片选择
                    new AsyncTask<Void, String, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            kqzzjzk("加载中", "正在加载中...");
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Runs off the main thread. Each picked image is reduced with
                            // GetBitmap.strgetbit and saved as a PNG, named by the current
                            // millisecond, into the frame folder. Failed saves return null and are
                            // left out of the list, which is added to on the main thread, where
                            // the preview reads it.
                            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                            for (int i = 0; i < images.size(); i++) {
                                LocalMedia media = images.get(i);
                                String picPath = null;
                                // 压缩后可能要使用该字段
                                if (media.isCut() && !media.isCompressed()) {
                                    // 裁剪过
                                    picPath = media.getCutPath();
                                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                    picPath = media.getCompressPath();
                                } else {
                                    // 原图
                                    picPath = media.getPath();
                                }
                                Bitmap bitmap = GetBitmap.strgetbit(picPath, 900.0f);
                                String framePath = FileScan.bcphoto(bitmap, Hqmlxgif.getapphcgifzzzt(), gettime() + ".png");
                                if (framePath != null) {
                                    publishProgress(framePath);
                                }
                            }
                            return true;
                        }

                        @Override
                        protected void onProgressUpdate(String... framePath) {
                            // Frames are appended after any already in the list, in the order the
                            // picker returned them.
                            gifzz_ZtLj.add(framePath[0]);
                        }

                        @Override
                        protected void onPostExecute(Boolean isSuccess) {
                            gbzzjzk();
                        }
                    }.execute();

                    break;
                case 102:
                    //视频选择
                    List<LocalMedia> video_images = PictureSelector.obtainMultipleResult(data);
                    // Picks the path with the same rule as for images: a cut-only file first, then
                    // a compressed one, then the original.
                    LocalMedia video_media = video_images.get(0);
                    String picPath = null;
                    // 压缩后可能要使用该字段
                    if (video_media.isCut() && !video_media.isCompressed()) {
                        // 裁剪过
                        picPath = video_media.getCutPath();
                    } else if (video_media.isCompressed() || (video_media.isCut() && video_media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        picPath = video_media.getCompressPath();
                    } else {
                        // 原图
                        picPath = video_media.getPath();
                    }
                    // The path goes to the video editor screen in the extra named path; its result
                    // comes back with request code 2.
                    if (video_images.size() > 0 && picPath != null) {
                        Intent intent = new Intent(Gifzz.this, Videojj.class);
                        intent.putExtra("path", picPath);
                        startActivityForResult(intent, 2);
                    }
                    break;
                case 103:
                    //gif选择
                    List<LocalMedia> gif_images = PictureSelector.obtainMultipleResult(data);
                    LocalMedia gif_media = gif_images.get(0);
                    String gifpath = null;
                    // 压缩后可能要使用该字段
                    if (gif_media.isCut() && !gif_media.isCompressed()) {
                        // 裁剪过
                        gifpath = gif_media.getCutPath();
                    } else if (gif_media.isCompressed() || (gif_media.isCut() && gif_media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        gifpath = gif_media.getCompressPath();
                    } else {
                        // 原图
                        gifpath = gif_media.getPath();
                    }
                    // Same hand-off for a GIF, sent to the GIF editor screen.
                    if (gif_images.size() > 0 && gifpath != null) {
                        Intent intent = new Intent(Gifzz.this, Gifjj.class);
                        intent.putExtra("path", gifpath);
                        startActivityForResult(intent, 2);
                    }
                    break;
            }
            // Export scales rl_tuya's bitmap to each frame separately on each axis, so a layer
            // whose shape differs from the canvas would stretch the drawings.
            RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) rl_tuya.getLayoutParams();
            vParams.height = gifzz_imview_h;
            vParams.width = gifzz_imview_w;
            rl_tuya.setLayoutParams(vParams);
        }
    }

    /**
     * Reads the screen size and the input manager, fills the ratio labels and starts a background
     * sweep of the frame folder. The sweep deletes every file whose folder-plus-name path is not
     * in gifzz_ZtLj, so list entries must be built the same way to be kept; an empty list clears
     * the folder.
     */
    private void initdata() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        // dp100 sizes each sticker and pads the drag limit in addExpressionToWindow and
        // addTextToWindow.
        dp100 = (int) getResources().getDimension(R.dimen.dp100);//100DP

        // The order of these labels must match cases 1 to 8 in dhk_chicun, which turn each label
        // into a width factor.
        ratioList.add("1:1");
        ratioList.add("2:1");
        ratioList.add("3:2");
        ratioList.add("4:3");
        ratioList.add("15:9");
        ratioList.add("16:9");
        ratioList.add("16:10");
        ratioList.add("19.5:10");

        //清除无用空间
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                kqzzjzk("初始化", "正在初始化...");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                //调用
                String[] files = FileScan.getDirectoryFiles(Hqmlxgif.getapphcgifzzzt());
                // A null file list skips the sweep. Each name is compared with every list entry,
                // so the cost grows with the number of files times the number of frames.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        Boolean inList = false;
                        for (int ii = 0; ii < gifzz_ZtLj.size(); ii++) {
                            if (gifzz_ZtLj.get(ii).equals(Hqmlxgif.getapphcgifzzzt() + files[i])) {
                                inList = true;
                            }
                        }
                        if (inList == false) {
                            FileScan.deleteFile(Hqmlxgif.getapphcgifzzzt() + files[i]);
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                gbzzjzk();
            }
        }.execute();
    }

    /**
     * Wires every button, then builds the colour rows, the sticker grid and the speed bar, hooks
     * up the text editor, measures the canvas on first draw, starts the preview and opens the add
     * panel. The preview starts at the default speed of 1.0, and the measuring listener runs
     * later, on the first draw.
     */
    private void initview() {

        //GIF最小化
        gifzz_rfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen; the static frame list and canvas size remain for the
                // next visit.
                Gifzz.this.finish();
            }
        });

        //添加_图片
        view_add_xztp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images: the mode passed is 2 and the result loop for code 101 takes every picked
                // item; cropping and compression are on.
                Xztp(PictureMimeType.ofImage(), 2, false, 101, true, true);
            }
        });

        //添加_视频
        view_add_xzsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video: mode 1, no crop or compression, result code 102; the handler reads only
                // the first picked item.
                Xztp(PictureMimeType.ofVideo(), 1, false, 102, false, false);
            }
        });

        //添加_GIF
        view_add_xzgif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF: images with GIF files shown, mode 1, no crop, result code 103.
                Xztp(PictureMimeType.ofImage(), 1, true, 103, false, false);
            }
        });

        //保存
        gifzz_dc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export opens the name dialog only when frames exist; the chain then runs dhk_bq,
                // dhk_xzv and dhk_xzgifzl to scgif, or to the video thread.
                if (gifzz_ZtLj != null) {
                    if (gifzz_ZtLj.size() > 0) {
                        dhk_bq();
                    } else {
                        toast("没有选择任何图片哦！");
                    }
                }
            }
        });

        //====================================中间部分====================================
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab button calls Viewxz with its number, which opens that panel and closes
                // all the others.
                Viewxz(1);
            }
        });
        rl_cut_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewxz(2);
            }
        });
        rl_shouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewxz(3);
            }
        });
        rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewxz(4);
            }
        });
        rl_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewxz(5);
            }
        });
        rl_cut_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewxz(6);
            }
        });
        rl_cut_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewxz(7);
            }
        });
        //——————帧————
        im_view_bfzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and resume both cancel and replace the timer and drop the task, because
                // neither a cancelled Timer nor an already scheduled TimerTask can be reused;
                // resume then schedules a fresh task through pdsz.
                if (isbf) {
                    //取消任务
                    timer.cancel();
                    timer = null;
                    timer = new Timer(true);
                    task = null;

                    im_view_bfzt.setImageResource(R.drawable.ic_bofang);
                    isbf = false;
                } else {
                    //取消任务
                    timer.cancel();
                    timer = null;
                    timer = new Timer(true);
                    task = null;

                    pdsz();
                    im_view_bfzt.setImageResource(R.drawable.ic_zanting);
                    isbf = true;
                }
            }
        });
        // The edit screen opens only when frames exist, and it is started without a request code,
        // so no result comes back from it.
        im_view_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifzz_ZtLj != null) {
                    if (gifzz_ZtLj.size() > 0) {
                        Intent intent = new Intent(Gifzz.this, Xztp.class);
                        startActivity(intent);
                    } else {
                        toast("请选择您需要展示的图片");
                    }
                }
            }
        });

        // Both colour rows are built before initExpression and initSpeed; initColors also sets
        // dp20 and dp25.
        initColors();
        initColorsb();
        initExpression();
        initSpeed();

        et_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed text into tv_tag, the view that addTextToWindow later turns
                // into a bitmap.
                tv_tag.setText(s.toString());
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the text panel: a visible panel is hidden and a hidden one is shown.
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                // Hides the panel, then places the text only if something was typed; an empty
                // field adds nothing.
                if (et_tag.getText().length() > 0) addTextToWindow();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_video.backPath();
            }
        });

        //获取画布大小，以便与之比例对比
        gifzz_imview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Runs once, before the first draw, when sizes are known. The listener removes itself
            // first so later draws do not reset the canvas height or reopen the size dialog.
            @Override
            public boolean onPreDraw() {
                gifzz_imview.getViewTreeObserver().removeOnPreDrawListener(this);
                // A width already chosen in the size dialogs is kept; only a width of 0 is
                // measured. Example: a 1080 by 1600 view gives im_w_h 0.675.
                if (gifzz_imview_w == 0)
                    gifzz_imview_w = gifzz_imview.getWidth();
                gifzz_imview_h = gifzz_imview.getHeight();
                im_w_h = (gifzz_imview_w * 1.0f) / (gifzz_imview_h * 1.0f);
                // With no frames the size dialog opens, so a canvas ratio is chosen before any
                // images are picked.
                if (gifzz_ZtLj.size() <= 0)
                    dhk_chicun();//如果没有素材。则提示用户选择
                return true;
            }
        });

        // If a size is already known from an earlier visit, the overlay layer is sized now; on a
        // first visit the width is 0 and the layer keeps its layout size until a picker result
        // resizes it.
        if (gifzz_imview_w != 0 && gifzz_imview_h != 0) {
            RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) rl_tuya.getLayoutParams();
            vParams.height = gifzz_imview_h;
            vParams.width = gifzz_imview_w;
            rl_tuya.setLayoutParams(vParams);
        }

        //播放帧动画
        pdsz();
        //加载图片动画
        Viewxz(1);
    }

    /**
     * Turns one of seven panels on and the rest off: 1 changeAddState, 2 changeJianjiState, 3
     * changePenState, 4 changeTextState, 5 changeIconState, 6 changeCaijianState, 7
     * changeSpeedState. Any other value changes nothing. Every call runs changeTextState, so the
     * keyboard is hidden and the slide-out animation runs even when the text panel is already
     * hidden.
     */
    private void Viewxz(int i) {
        if (i == 1) {
            changeAddState(true);
            changeJianjiState(false);
            changePenState(false);
            changeTextState(false);
            changeIconState(false);
            changeCaijianState(false);
            changeSpeedState(false);
        } else if (i == 2) {
            changeAddState(false);
            changeJianjiState(true);
            changePenState(false);
            changeTextState(false);
            changeIconState(false);
            changeCaijianState(false);
            changeSpeedState(false);
        } else if (i == 3) {
            changeAddState(false);
            changeJianjiState(false);
            changePenState(true);
            changeTextState(false);
            changeIconState(false);
            changeCaijianState(false);
            changeSpeedState(false);
        } else if (i == 4) {
            changeAddState(false);
            changeJianjiState(false);
            changePenState(false);
            changeTextState(true);
            changeIconState(false);
            changeCaijianState(false);
            changeSpeedState(false);
        } else if (i == 5) {
            changeAddState(false);
            changeJianjiState(false);
            changePenState(false);
            changeTextState(false);
            changeIconState(true);
            changeCaijianState(false);
            changeSpeedState(false);
        } else if (i == 6) {
            changeAddState(false);
            changeJianjiState(false);
            changePenState(false);
            changeTextState(false);
            changeIconState(false);
            changeCaijianState(true);
            changeSpeedState(false);
        } else if (i == 7) {
            changeAddState(false);
            changeJianjiState(false);
            changePenState(false);
            changeTextState(false);
            changeIconState(false);
            changeCaijianState(false);
            changeSpeedState(true);
        }
    }

    /**
     * Each changeXState method works the same way. Selected swaps in the _click icon, makes the
     * label white and opaque and shows the panel; unselected restores the grey 0xffb8b8b8 label at
     * 0.7 alpha and hides the panel.
     */
    private void changeAddState(boolean selected) {
        if (selected) {
            iv_add.setImageResource(R.drawable.add_click);
            iv_add_tx.setTextColor(Color.WHITE);
            iv_add_tx.setAlpha(1);
            ll_view_add.setVisibility(View.VISIBLE);
        } else {
            ll_view_add.setVisibility(View.GONE);
            iv_add.setImageResource(R.drawable.add);
            iv_add_tx.setTextColor(0xffb8b8b8);
            iv_add_tx.setAlpha(0.7f);
        }
    }

    private void changeJianjiState(boolean selected) {
        if (selected) {
            iv_cut_time.setImageResource(R.drawable.cut_time_click);
            iv_cut_time_tx.setTextColor(Color.WHITE);
            iv_cut_time_tx.setAlpha(1);
            rl_view_cuttime.setVisibility(View.VISIBLE);
        } else {
            rl_view_cuttime.setVisibility(View.GONE);
            iv_cut_time.setImageResource(R.drawable.cut_time);
            iv_cut_time_tx.setTextColor(0xffb8b8b8);
            iv_cut_time_tx.setAlpha(0.7f);
        }
    }

    private void changeCaijianState(boolean selected) {
        if (selected) {
            iv_cut_size.setImageResource(R.drawable.cut_size_click);
            iv_cut_size_tx.setTextColor(Color.WHITE);
            iv_cut_size_tx.setAlpha(1);
            rl_view_cutsize.setVisibility(View.VISIBLE);
        } else {
            rl_view_cutsize.setVisibility(View.GONE);
            iv_cut_size.setImageResource(R.drawable.cut_size);
            iv_cut_size_tx.setTextColor(0xffb8b8b8);
            iv_cut_size_tx.setAlpha(0.7f);
        }
    }

    /**
     * Also switches the drawing view into or out of draw mode; on entry the pen colour is reset
     * from the first colour row's selection, not the second row's.
     */
    private void changePenState(boolean selected) {
        if (selected) {
            tv_video.setDrawMode(selected);
            tv_video.setNewPaintColor(getResources().getColor(colors[currentColorPosition]));
            iv_pen.setImageResource(R.drawable.pen_click);
            iv_pen_tx.setTextColor(Color.WHITE);
            iv_pen_tx.setAlpha(1);
            ll_color.setVisibility(View.VISIBLE);
        } else {
            tv_video.setDrawMode(selected);
            ll_color.setVisibility(View.GONE);
            iv_pen.setImageResource(R.drawable.pen);
            iv_pen_tx.setTextColor(0xffb8b8b8);
            iv_pen_tx.setAlpha(0.7f);
        }
    }

    private void changeIconState(boolean selected) {
        if (selected) {
            iv_icon.setImageResource(R.drawable.tupian_click);
            iv_icon_tx.setTextColor(Color.WHITE);
            iv_icon_tx.setAlpha(1);
            rl_expression.setVisibility(View.VISIBLE);
        } else {
            rl_expression.setVisibility(View.GONE);
            iv_icon.setImageResource(R.drawable.tupian);
            iv_icon_tx.setTextColor(0xffb8b8b8);
            iv_icon_tx.setAlpha(0.7f);
        }
    }

    /**
     * Showing puts the panel just below the bottom of the screen, slides it to y 0 and asks for
     * the keyboard. Hiding drops the keyboard first, then slides the panel down and sets it GONE
     * only when the 200 ms animation ends, so it stays visible while it moves.
     */
    private void changeTextState(boolean selected) {
        if (selected) {
            rl_edit_text.setY(windowHeight);
            rl_edit_text.setVisibility(View.VISIBLE);
            startAnim(rl_edit_text.getY(), 0, null);
            popupEditText();
        } else {
            manager.hideSoftInputFromWindow(et_tag.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            startAnim(0, windowHeight, new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    rl_edit_text.setVisibility(View.GONE);
                }
            });
        }
    }

    private void changeSpeedState(boolean selected) {
        if (selected) {
            ll_progress.setVisibility(View.VISIBLE);
            iv_speed.setImageResource(R.drawable.speed_click);
            iv_speed_tx.setTextColor(Color.WHITE);
            iv_speed_tx.setAlpha(1);
        } else {
            ll_progress.setVisibility(View.GONE);
            iv_speed.setImageResource(R.drawable.speed);
            iv_speed_tx.setTextColor(0xffb8b8b8);
            iv_speed_tx.setAlpha(0.7f);
        }
    }

    /**
     * Focus and keyboard are requested from a global layout listener, so they come after the panel
     * has been laid out.
     */
    public void popupEditText() {
        isFirstShowEditText = true;
        et_tag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstShowEditText) {
                    isFirstShowEditText = false;
                    et_tag.setFocusable(true);
                    et_tag.setFocusableInTouchMode(true);
                    et_tag.requestFocus();
                    // showSoftInput can fail before the field is ready. The flag then stays true,
                    // so the next layout pass tries again; once the flag is false, the listener
                    // removes itself on the next pass.
                    isFirstShowEditText = !manager.showSoftInput(et_tag, 0);
                } else {
                    et_tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Moves the text panel's y from start to end over 200 ms; the optional listener lets the
     * caller act when the move ends.
     */
    private void startAnim(float start, float end, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rl_edit_text.setY(value);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Opens the gallery picker. mo is the media type, Xz the selection mode, sfgif whether GIFs
     * are listed, HuiDiao the request code returned to onActivityResult, isc the crop switch and
     * isyscl the compress switch. The crop ratio is the canvas width to height, so cropped images
     * match the canvas shape.
     */
    private void Xztp(int mo, int Xz, boolean sfgif, int HuiDiao, boolean isc, boolean isyscl) {
        // 进入相册
        PictureSelector.create(Gifzz.this)
                .openGallery(mo)
                .theme(R.style.picture_default_style)// 主题样式设置
                .maxSelectNum(500)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(Xz)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(isc)// 是否裁剪
                .compress(isyscl)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(gifzz_imview_w, gifzz_imview_h)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(sfgif)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(HuiDiao);//结果回调onActivityResult code
    }

    /**
     * Sizes the grid from the screen width, an 80 dp cell and 10 dp padding; tapping a face hides
     * the grid and adds that drawable as a sticker.
     */
    private void initExpression() {
        int expressionWidth = (int) getResources().getDimension(R.dimen.dp80);
        int paddingWidth = (int) getResources().getDimension(R.dimen.dp10);
        mGVFaceAdapter = new GridViewFaceAdapter(this, windowWidth, expressionWidth, paddingWidth);
        GridView g = findViewById(R.id.bianji_faces);
        g.setAdapter(mGVFaceAdapter);
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rl_expression.setVisibility(View.GONE);
                iv_icon.setImageResource(R.drawable.tupian_click);
                addExpressionToWindow(mGVFaceAdapter.getFaceResId(position));
            }
        });
    }

    /**
     * Stickers are 100 dp TouchViews centred in rl_touch_view. While one is dragged, changeMode
     * hides the screen chrome and the delete hint shows, red while the sticker is outside its
     * limits; releasing it there removes it.
     */
    private void addExpressionToWindow(int resId) {
        TouchView touchView = new TouchView(this);
        touchView.setBackgroundResource(resId);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp100, dp100);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(lp);
        // The vertical limit stops half a sticker short of the window height; with a 1920 px
        // window and dp100 at 300 px the range is 0 to 1770.
        touchView.setLimitsX(0, windowWidth);
        touchView.setLimitsY(0, windowHeight - dp100 / 2);
        touchView.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnOutLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.RED);
            }

            @Override
            public void OnInnerLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.WHITE);
            }
        });
        touchView.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.VISIBLE);
                changeMode(false);
            }

            @Override
            public void onMove(TouchView touchView, MotionEvent event) {
            }

            @Override
            public void onUp(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.GONE);
                changeMode(true);
                if (touchView.isOutLimits()) rl_touch_view.removeView(touchView);
            }
        });
        rl_touch_view.addView(touchView);
    }

    /**
     * The bar maps 0 to 200 onto speeds 0.0 to 2.0 and starts at 1.0.
     */
    private void initSpeed() {
        sb_speed.setMax(200);
        sb_speed.setProgress(100);
        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values under 5 are pushed up to 5, so the lowest speed is 0.05; setting 5 here
                // calls this listener again with 5, and that call passes the check.
                if (progress < 5) {
                    sb_speed.setProgress(5);
                    progress = 5;
                }
                // pdsz divides the base interval by this speed. With a base of 100 ms, progress 50
                // gives 0.5 and 200 ms a frame, and progress 200 gives 2.0 and 50 ms. The same
                // figure sets the export frame delay and frame rate.
                videoSpeed = progress / 100.0f;
                tv_speed.setText(videoSpeed + "");
                //取消任务
                timer.cancel();
                timer = null;
                timer = new Timer(true);
                task = null;
                // A paused preview stays paused; the play button then starts it at this speed.
                if (isbf) {
                    pdsz();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * false makes rl_title, re_view_kszt, ll_bottom, v_line, rl_view and rl_expression INVISIBLE
     * while a sticker is dragged, so the layout keeps its space and does not shift; true shows all
     * six again.
     */
    private void changeMode(boolean isShow) {
        if (isShow) {
            rl_title.setVisibility(View.VISIBLE);
            re_view_kszt.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.VISIBLE);
            rl_expression.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.INVISIBLE);
            re_view_kszt.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.INVISIBLE);
            v_line.setVisibility(View.INVISIBLE);
            rl_view.setVisibility(View.INVISIBLE);
            rl_expression.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns the typed text into a sticker: tv_tag is drawn into a bitmap of its current size and
     * used as the background, so later changes of colour or text do not alter placed text.
     * Dragging and deleting work as for face stickers, and both text fields are cleared at the
     * end, ready for the next entry.
     */
    private void addTextToWindow() {
        TouchView touchView = new TouchView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tv_tag.getWidth(), tv_tag.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(layoutParams);
        Bitmap tempBmp = Bitmap.createBitmap(tv_tag.getWidth(), tv_tag.getHeight(), Bitmap.Config.ARGB_8888);
        tv_tag.draw(new Canvas(tempBmp));
        touchView.setBackground(new BitmapDrawable(tempBmp));
        touchView.setLimitsX(0, windowWidth);
        touchView.setLimitsY(0, windowHeight - dp100 / 2);
        touchView.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnOutLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.RED);
            }

            @Override
            public void OnInnerLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.WHITE);
            }
        });
        touchView.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.VISIBLE);
                changeMode(false);
            }

            @Override
            public void onMove(TouchView touchView, MotionEvent event) {
            }

            @Override
            public void onUp(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.GONE);
                changeMode(true);
                if (touchView.isOutLimits()) rl_touch_view.removeView(touchView);
            }
        });
        rl_touch_view.addView(touchView);
        et_tag.setText("");
        tv_tag.setText("");
    }

    /**
     * Builds five swatches in ll_color. Each cell holds the colour dot as child 0 and the
     * selection ring as child 1, and only cell 0 starts with its ring shown, matching
     * currentColorPosition 0. drawableBg and colors must keep the same length and order, since one
     * index picks from both.
     */
    private void initColors() {
        dp20 = (int) getResources().getDimension(R.dimen.dp20);
        dp25 = (int) getResources().getDimension(R.dimen.dp25);
        for (int i = 0; i < drawableBg.length; i++) {
            RelativeLayout childLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp1.weight = 1;
            childLayout.setLayoutParams(lp1);
            View color = new View(this);
            color.setBackgroundDrawable(getResources().getDrawable(drawableBg[i]));
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dp20, dp20);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            color.setLayoutParams(lp2);
            childLayout.addView(color);
            final View colorClick = new View(this);
            colorClick.setBackgroundResource(R.drawable.color_click);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(dp25, dp25);
            lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
            colorClick.setLayoutParams(lp3);
            if (i != 0) colorClick.setVisibility(View.GONE);
            childLayout.addView(colorClick);
            final int position = i;
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a new choice the ring moves: this cell's ring is shown, and the old cell,
                    // found in the row by its index, has child 1 hidden. The pen, the preview text
                    // and the input text all take the colour at the same index of colors.
                    if (currentColorPosition != position) {
                        colorClick.setVisibility(View.VISIBLE);
                        ((ViewGroup) ((ViewGroup) v.getParent()).getChildAt(currentColorPosition)).getChildAt(1).setVisibility(View.GONE);
                        tv_video.setNewPaintColor(getResources().getColor(colors[position]));
                        currentColorPosition = position;

                        tv_tag.setTextColor(getResources().getColor(colors[position]));
                        et_tag.setTextColor(getResources().getColor(colors[position]));
                    }
                }
            });
            ll_color.addView(childLayout, i);
        }
    }

    /**
     * Same as initColors but for ll_color_b, with its own selected index currentColorPositionb;
     * picking here also sets the pen and text colour, so the row touched last decides.
     */
    private void initColorsb() {
        dp20 = (int) getResources().getDimension(R.dimen.dp20);
        dp25 = (int) getResources().getDimension(R.dimen.dp25);
        for (int i = 0; i < drawableBg.length; i++) {
            RelativeLayout childLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp1.weight = 1;
            childLayout.setLayoutParams(lp1);
            View color = new View(this);
            color.setBackgroundDrawable(getResources().getDrawable(drawableBg[i]));
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dp20, dp20);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            color.setLayoutParams(lp2);
            childLayout.addView(color);
            final View colorClick = new View(this);
            colorClick.setBackgroundResource(R.drawable.color_click);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(dp25, dp25);
            lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
            colorClick.setLayoutParams(lp3);
            if (i != 0) colorClick.setVisibility(View.GONE);
            childLayout.addView(colorClick);
            final int position = i;
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentColorPositionb != position) {
                        colorClick.setVisibility(View.VISIBLE);
                        ((ViewGroup) ((ViewGroup) v.getParent()).getChildAt(currentColorPositionb)).getChildAt(1).setVisibility(View.GONE);
                        tv_video.setNewPaintColor(getResources().getColor(colors[position]));
                        currentColorPositionb = position;

                        tv_tag.setTextColor(getResources().getColor(colors[position]));
                        et_tag.setTextColor(getResources().getColor(colors[position]));
                    }
                }
            });
            ll_color_b.addView(childLayout, i);
        }
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private String gettime() {
        // Milliseconds since the epoch as text, used to give frame and output files distinct
        // names.
        return System.currentTimeMillis() + "";
    }

    /**
     * 播放设置
     */
    private void pdsz() {
        // Schedules the preview to run at once and then every (1 / videoSpeed) × Qjbl.jgtime ms,
        // cast to int. When the old timer and task were already scheduled, callers replace both
        // first, because Timer refuses to schedule the same task twice.
        if (task == null) {
            task = new MyTimerTask();
        }
        // 任务立即开始，按播放间隔重复执行
        timer.schedule(task, 0, (int) ((1.0f / videoSpeed) * Qjbl.jgtime));
    }

    /**
     * 创建图片水印
     *
     * @param context 上下文
     * @param src     源图
     * @param wm      水印图
     * @return
     */
    private Bitmap createWaterMaskImage(Context context, Bitmap src, Bitmap wm) {
        // Returns a new ARGB_8888 bitmap the size of src, with wm drawn on top at the origin and
        // not scaled, so callers must scale wm to src's size first. A null src gives null.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = wm.getWidth();
        int wh = wm.getHeight();
        // create the new blank bitmap 创建一个新和源图片一样大小的位图(必须是可更改的)
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        // draw src into 在 0,0坐标开始画入src
        cv.drawBitmap(src, 0, 0, null);
        // draw watermark into 在 0,0坐标开始画入水印
        cv.drawBitmap(wm, 0, 0, null);
        // save 保存图层
        cv.save();
        // store 存储新合成的位图
        cv.restore();// 存储

        return newb;
    }

    /**
     * 将选择图片合成为动画并生成GIF
     *
     * @param picname   生成的GIF名
     * @param enmessage gif质量
     */
    private void getGif(String picname, GifEncoder.EncodingType enmessage) throws IOException {
        //清空文件
        FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzsc());
        // Both cache folders are emptied so no files from an earlier export remain.
        FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzsp());
        if (Gifzz.this.gifzz_ZtLj.size() > 0) {
            // The first frame, after the same reduction and tpsxa step that every frame gets,
            // fixes the GIF's width and height; every later frame is scaled to that size.
            Bitmap eventBmp = GetBitmap.tpsxa(GetBitmap.strgetbit(Gifzz.this.gifzz_ZtLj.get(0), 900.0f));
            int bitmap_w_gd = eventBmp.getWidth();
            int bitmap_h_gd = eventBmp.getHeight();
            Log.d("gifzzq_gifzz_init", "width:" + bitmap_w_gd + "" + "height:" + bitmap_h_gd);
            // The output name is the millisecond count, then mz, then the user's name, so a name
            // of cat gives a file ending in mzcat.gif; gifname keeps it for the completion
            // runnable.
            gifname = gettime() + "mz" + picname;
            String imagePath_gif = gifname + ".gif";
            //gif生成路径
            String path = Hqmlxgif.getapplj() + imagePath_gif;//存储GIF地址和GIF名称

            GifEncoder gifEncoder = new GifEncoder();
            // Opens the encoder with the first frame's size and the chosen quality type; frames
            // are written as they arrive, and close must follow the last one.
            gifEncoder.init(bitmap_w_gd, bitmap_h_gd, path, enmessage);

            gifEncoder.setDither(true);
            for (int i = 0; i < Gifzz.this.gifzz_ZtLj.size(); i++) {
                Bitmap bit = GetBitmap.strgetbit(Gifzz.this.gifzz_ZtLj.get(i), 900.0f);
                // The overlay layer is drawn again for each frame at its on-screen size and then
                // scaled to the frame on each axis; a 540 by 960 layer over a 900 by 1600 frame is
                // scaled by 1.667 in both directions.
                Bitmap screenBmp = Bitmap.createBitmap(rl_tuya.getWidth(), rl_tuya.getHeight(), Bitmap.Config.ARGB_8888);
                rl_tuya.draw(new Canvas(screenBmp));
                Matrix matrixmax = new Matrix();
                matrixmax.postScale(1 * (bit.getWidth() * 1f / screenBmp.getWidth()), 1 * (bit.getHeight() * 1f / screenBmp.getHeight()));
                screenBmp = Bitmap.createBitmap(screenBmp, 0, 0, screenBmp.getWidth(), screenBmp.getHeight(), matrixmax, true);
                // Drawing the scaled overlay at the origin makes it cover the frame exactly.
                Bitmap createImage = createWaterMaskImage(Gifzz.this, bit, screenBmp);
                createImage = GetBitmap.tpsxa(createImage);

                Matrix matrixbit = new Matrix();
                // Resizes the result to the first frame's size; with a 600 by 800 first frame, a
                // later 900 by 1200 frame is scaled by 0.667 on each axis. A frame of another
                // shape is stretched, not cropped.
                matrixbit.postScale(bitmap_w_gd * 1f / createImage.getWidth(), bitmap_h_gd * 1f / createImage.getHeight());
                createImage = Bitmap.createBitmap(createImage, 0, 0, createImage.getWidth(), createImage.getHeight(), matrixbit, true);

                Log.d("gifzzq_gifzz_bitSc", "i:" + i + "bitSc_w:" + createImage.getWidth() + "bitSc_h:" + createImage.getHeight() + "间隔：" + (int) ((1.0f / videoSpeed) * Qjbl.jgtime));
                // Each frame gets the preview interval as its delay, so the GIF plays at the speed
                // set on the bar.
                gifEncoder.encodeFrame(createImage, (int) ((1.0f / videoSpeed) * Qjbl.jgtime));
            }
            // The file is finished before the scan broadcast below, so the media scanner sees a
            // whole GIF.
            gifEncoder.close();
            // The broadcast and message 258 are sent from the main thread; the runnable reads
            // gifname, so that field must not change before it runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isScGif) {
                        String imagePath_gif = gifname + ".gif";
                        String path = Hqmlxgif.getapplj() + imagePath_gif;//存储GIF地址和GIF名称
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    }

                    Message message = new Message();
                    message.what = 258;
                    myHandler.sendMessage(message);
                }

            });
        } else {
            // With no frames, nothing is written and message 260 only closes the progress dialog.
            Message message = new Message();
            message.what = 260;
            myHandler.sendMessage(message);
        }
    }

    /**
     * 将选择图片合成为动画并生成视频
     */
    private void getVideo(String picname) throws IOException {
        //清空文件
        FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzsc());
        FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzsp());
        if (Gifzz.this.gifzz_ZtLj.size() > 0) {
            Bitmap eventBmp = GetBitmap.tpsxa(GetBitmap.strgetbit(Gifzz.this.gifzz_ZtLj.get(0), 900.0f));
            int bitmap_w_sp = eventBmp.getWidth();
            int bitmap_h_sp = eventBmp.getHeight();
            Log.d("gifzzq_gifzz_init", "width:" + bitmap_w_sp + "" + "height:" + bitmap_h_sp);
            gifname = gettime() + "mz" + picname;
            String imagePath_gif = gifname + ".mp4";
            // The MP4 goes into the app folder as gifname plus .mp4, written through a jcodec file
            // channel.
            FileChannelWrapper ch = NIOUtils.writableFileChannel(Hqmlxgif.getapplj() + imagePath_gif);
            try {
                // fps, the whole frames per second (at least 1), is only logged. The encoder takes
                // the frame rate as the fraction 1000 over the per-frame interval in ms, so each
                // frame lasts the preview interval: 300 ms gives 1000/300 fps, not 3 fps.
                int fps = (int) ((1000f / ((1.0f / videoSpeed) * Qjbl.jgtime)));
                Log.e(TAG, "原始numm :" + fps);
                if (fps <= 0) fps = 1;
                Log.e(TAG, "numm" + fps);
                AndroidSequenceEncoder encoder = new AndroidSequenceEncoder(ch, Rational.R(1000, (int) ((1.0f / videoSpeed) * Qjbl.jgtime)));
                for (int i = 0; i < Gifzz.this.gifzz_ZtLj.size(); i++) {
                    Bitmap bit = GetBitmap.strgetbit(Gifzz.this.gifzz_ZtLj.get(i), 900.0f);
                    Bitmap screenBmp = Bitmap.createBitmap(rl_tuya.getWidth(), rl_tuya.getHeight(), Bitmap.Config.ARGB_8888);
                    rl_tuya.draw(new Canvas(screenBmp));
                    Matrix matrixmax = new Matrix();
                    matrixmax.postScale(1 * (bit.getWidth() * 1f / screenBmp.getWidth()), 1 * (bit.getHeight() * 1f / screenBmp.getHeight()));
                    screenBmp = Bitmap.createBitmap(screenBmp, 0, 0, screenBmp.getWidth(), screenBmp.getHeight(), matrixmax, true);
                    Bitmap createImage = createWaterMaskImage(Gifzz.this, bit, screenBmp);
                    createImage = GetBitmap.tpsxa(createImage);

                    Matrix matrixbit = new Matrix();
                    matrixbit.postScale(bitmap_w_sp * 1f / createImage.getWidth(), bitmap_h_sp * 1f / createImage.getHeight());
                    createImage = Bitmap.createBitmap(createImage, 0, 0, createImage.getWidth(), createImage.getHeight(), matrixbit, true);

                    Log.d("gifzzq_gifzz_bitSc", "i:" + i + "bitSc_w:" + createImage.getWidth() + "bitSc_h:" + createImage.getHeight() + "间隔：" + (int) ((1.0f / videoSpeed) * Qjbl.jgtime));
                    // Frames reach the encoder in list order, each composited and scaled to the
                    // first frame's size as in the GIF path; finish must run before the channel
                    // closes, or the file is left incomplete.
                    encoder.encodeImage(createImage);
                }
                encoder.finish();
            } finally {
                // The output file is closed whether the export ends or fails.
                NIOUtils.closeQuietly(ch);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isScGif is false when this runs from the video button, so the else branch
                    // registers the MP4 with MediaStore; the file is already closed by then, so
                    // the size read there is final.
                    if (isScGif) {
                        String imagePath_gif = gifname + ".gif";
                        String path = Hqmlxgif.getapplj() + imagePath_gif;//存储GIF地址和GIF名称
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    } else {
                        String imagePath_gif = gifname + ".mp4";
                        String path = Hqmlxgif.getapplj() + imagePath_gif;//存储视频地址和视频名称
                        File file = new File(path);
                        ContentResolver contentResolver = getContentResolver();
                        long nowTime = System.currentTimeMillis();
                        ContentValues values = getVideoContentValues(Gifzz.this, file, nowTime);
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    Message message = new Message();
                    message.what = 259;
                    myHandler.sendMessage(message);
                }
            });
        } else {
            Message message = new Message();
            message.what = 260;
            myHandler.sendMessage(message);
        }
    }

    /**
     * FFmpeg方式将选择图片合成为动画并生成视频
     */
    private void getVideob(final String st) {
        // Loads the FFmpeg binary, then renders frames on a new thread and starts the command; the
        // thread starts right after loadBinary returns.
        loadFFMpegBinary();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //清空文件
                FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzsc());
                FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzsp());

                gifname = gettime() + "mz" + st;
                String imagePath = gifname + ".mp4";
                final String path = Hqmlxgif.getapplj() + imagePath;//存储视频地址和视频名称
                // Qjbl.imagePath is replaced with the paths of the frames composited and saved for
                // this run.
                Qjbl.imagePath = new ArrayList<>();
                for (int i = 0; i < Gifzz.this.gifzz_ZtLj.size(); i++) {
                    // Frames are named by a zero-padded four-digit index, so frame 12 becomes
                    // 0012.jpg, matching the %04d input pattern in the FFmpeg command.
                    String frameName = String.format("%04d", i);
                    Bitmap bit = GetBitmap.strgetbit(Gifzz.this.gifzz_ZtLj.get(i), 900.0f);
                    Bitmap screenBmp = Bitmap.createBitmap(rl_tuya.getWidth(), rl_tuya.getHeight(), Bitmap.Config.ARGB_8888);
                    rl_tuya.draw(new Canvas(screenBmp));
                    Matrix matrixmax = new Matrix();
                    matrixmax.postScale(1 * (bit.getWidth() * 1f / screenBmp.getWidth()), 1 * (bit.getHeight() * 1f / screenBmp.getHeight()));
                    screenBmp = Bitmap.createBitmap(screenBmp, 0, 0, screenBmp.getWidth(), screenBmp.getHeight(), matrixmax, true);
                    Bitmap createImage = createWaterMaskImage(Gifzz.this, bit, screenBmp);
                    createImage = GetBitmap.tpsxa(createImage);
                    // Frames are saved as JPEG into the first cache folder; a null path means the
                    // save failed, and that frame is left out of the list.
                    String savedPath = Gongju.bcphoto(createImage, Hqmlxgif.getapphcgifzzsc(), frameName + ".jpg");
                    if (savedPath != null) {
                        Qjbl.imagePath.add(savedPath);
                    }
                }

                // No saved frames, or an empty command, sends 260.
                if (Qjbl.imagePath.size() > 0) {
                    String cmdnorm = null;
                    // For a GIF, step 1 makes an intermediate MP4 in the second cache folder and
                    // onFinish chains the palette steps; for a video, step 100 writes the final
                    // MP4 at once and the next onFinish publishes it. The -r value is 1000 over
                    // the interval, so 250 ms gives 4.0.
                    if (Gifzz.this.isScGif) {
                        ffmpegStep = 1;
                        // 将图片合成视频：设置输入帧率、按序号读取输入图片、设置编码方式和输出文件
                        cmdnorm = "-r " + (1000f / ((1.0f / videoSpeed) * Qjbl.jgtime)) + " -i " + Hqmlxgif.getapphcgifzzsc() + "%04d.jpg -vcodec h264 " + Hqmlxgif.getapphcgifzzsp() + "scvideo.mp4";
                    } else {
                        ffmpegStep = 100;
                        // 将图片合成为MP4
                        cmdnorm = "-r " + (1000f / ((1.0f / videoSpeed) * Qjbl.jgtime)) + " -i " + Hqmlxgif.getapphcgifzzsc() + "%04d.jpg -vcodec h264 " + path;
                    }
                    // The command is split on single spaces, so folder paths and the name must
                    // contain no spaces if each is to stay a single argument.
                    final String[] creatFFcmd = cmdnorm.split(" "); //分离参数
                    if (creatFFcmd.length != 0) {
                        execFFmpegBinary(creatFFcmd);
                    } else {
                        Message message = new Message();
                        message.what = 260;
                        myHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 260;
                    myHandler.sendMessage(message);
                }
            }
        }).start();
    }

    // 视频写入媒体库所需的字段
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        // Builds MediaStore column values for a video file: title and display name are the file
        // name, the three time fields all take paramLong, and the size is the file length read at
        // call time, so it should be called once the file is closed.
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/mp4");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * Any load failure, thrown or reported, shows the blocking dialog whose OK button closes the
     * screen.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Runs one FFmpeg command; its onFinish decides what comes next.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // ffmpegStep counts the steps of chained FFmpeg runs. 1 means the
                    // frames-to-MP4 pass has just ended, so the palette pass runs next. 2 means
                    // the palette pass has ended, so the palette-mapped GIF pass runs next. 100
                    // means the last command has ended and the result is published. Every step
                    // starts from onFinish, so the next one follows whether or not the previous
                    // command succeeded; onSuccess and onFailure do nothing.
                    if (ffmpegStep == 1) {
                        ffmpegStep = 2;
                        String vd_path = Hqmlxgif.getapphcgifzzsp() + "scvideo.mp4";
                        String gf_pathpng = Hqmlxgif.getapphcgifzzsp() + "scvideoPic.png";
                        // Fits a 350 px box to the canvas ratio: a wide canvas keeps 350 as its
                        // width, any other keeps 350 as its height, and a canvas smaller than the
                        // box keeps its own size. Example: a 700 by 400 canvas has a ratio of
                        // 1.75, so the height becomes 350 / 1.75 = 200.
                        float w_easyj = 350f;
                        float h_easyj = 350f;
                        float w_h_gifL = (gifzz_imview_w * 1.0f) / gifzz_imview_h;//获取图片比例
                        if (gifzz_imview_w > gifzz_imview_h) {
                            if (w_easyj >= gifzz_imview_w) {
                                w_easyj = gifzz_imview_w;
                                h_easyj = gifzz_imview_h;
                            } else {
                                h_easyj = w_easyj / w_h_gifL;
                            }
                        } else {
                            if (h_easyj >= gifzz_imview_h) {
                                w_easyj = gifzz_imview_w;
                                h_easyj = gifzz_imview_h;
                            } else {
                                w_easyj = w_h_gifL * w_easyj;
                            }
                        }
                        // A value that is not even is lowered by one, so 201 becomes 200 and 200
                        // stays.
                        w_easyj = w_easyj % 2 == 0 ? w_easyj : w_easyj - 1;
                        h_easyj = h_easyj % 2 == 0 ? h_easyj : h_easyj - 1;
                        final float jieqstartTime = 0;
                        // Palette pass: reads the intermediate MP4 from time 0 and writes a
                        // generated palette PNG, replacing any old one because of -y.
                        String creatFFcmd_start = "-ss " + jieqstartTime + " -i " + vd_path + " -b 568k -r " + (1000f / ((1.0f / videoSpeed) * Qjbl.jgtime)) + " -vf scale=iw:ih:flags=lanczos,palettegen -y " + gf_pathpng;
                        String[] creatFFcmd = creatFFcmd_start.split(" "); //分离参数
                        if (creatFFcmd.length != 0) {
                            execFFmpegBinary(creatFFcmd);
                        } else {
                            Message message = new Message();
                            message.what = 260;
                            myHandler.sendMessage(message);
                        }

                    } else if (ffmpegStep == 2) {
                        ffmpegStep = 100;
                        String vd_path = Hqmlxgif.getapphcgifzzsp() + "scvideo.mp4";
                        final String gf_pathpng = Hqmlxgif.getapphcgifzzsp() + "scvideoPic.png";
                        final String gf_path = Hqmlxgif.getapplj() + gifname + ".gif";

                        float w_easyj = 350f;
                        float h_easyj = 350f;
                        float w_h_gifL = (gifzz_imview_w * 1.0f) / gifzz_imview_h;//获取图片比例
                        if (gifzz_imview_w > gifzz_imview_h) {
                            if (w_easyj >= gifzz_imview_w) {
                                w_easyj = gifzz_imview_w;
                                h_easyj = gifzz_imview_h;
                            } else {
                                h_easyj = w_easyj / w_h_gifL;
                            }
                        } else {
                            if (h_easyj >= gifzz_imview_h) {
                                w_easyj = gifzz_imview_w;
                                h_easyj = gifzz_imview_h;
                            } else {
                                w_easyj = w_h_gifL * w_easyj;
                            }
                        }
                        w_easyj = w_easyj % 2 == 0 ? w_easyj : w_easyj - 1;
                        h_easyj = h_easyj % 2 == 0 ? h_easyj : h_easyj - 1;
                        // GIF pass: takes the intermediate MP4 and the palette as two inputs, maps
                        // the scaled video onto the palette and writes the GIF named from gifname
                        // into the app folder.
                        String creatFFcmd_start = "-v warning -i " + vd_path + " -i " + gf_pathpng + " -r " + (1000f / ((1.0f / videoSpeed) * Qjbl.jgtime)) + " -lavfi scale=iw:ih:flags=lanczos[x];[x][1:v]paletteuse -y " + gf_path;
                        String[] creatFFcmd = creatFFcmd_start.split(" "); //分离参数
                        if (creatFFcmd.length != 0) {
                            execFFmpegBinary(creatFFcmd);
                        } else {
                            Message message = new Message();
                            message.what = 260;
                            myHandler.sendMessage(message);
                        }
                    } else if (ffmpegStep == 3) {
                        final String gf_pathpng = Hqmlxgif.getapphcgifzzsp() + "scvideoPic.png";

                        final String gf_path = Hqmlxgif.getapplj() + gifname + ".gif";
                        String creatFFcmd_start = "-f image2 -framerate " + (1000f / ((1.0f / videoSpeed) * Qjbl.jgtime)) + " -i " + Hqmlxgif.getapphcgifzzsc() + "%04d.jpg  -i " + gf_pathpng + " -r 15 -lavfi fps=15,scale=270:-1:flags=lanczos[x];[x][1:v]paletteuse -y " + gf_path;
                        String[] creatFFcmd = creatFFcmd_start.split(" "); //分离参数
                        if (creatFFcmd.length != 0) {
                            execFFmpegBinary(creatFFcmd);
                        } else {
                            Message message = new Message();
                            message.what = 260;
                            myHandler.sendMessage(message);
                        }
                    } else if (ffmpegStep == 100) {
                        // Final step: a GIF is announced with a media-scan broadcast, an MP4 is
                        // inserted into MediaStore, and message 259 then reports success.
                        if (isScGif) {
                            String imagePath_gif = gifname + ".gif";
                            String path = Hqmlxgif.getapplj() + imagePath_gif;//存储GIF地址和GIF名称
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                        } else {
                            String imagePath_gif = gifname + ".mp4";
                            String path = Hqmlxgif.getapplj() + imagePath_gif;//存储视频地址和视频名称
                            File file = new File(path);
                            ContentResolver contentResolver = getContentResolver();
                            long nowTime = System.currentTimeMillis();
                            ContentValues values = getVideoContentValues(Gifzz.this, file, nowTime);
                            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        Message message = new Message();
                        message.what = 259;
                        myHandler.sendMessage(message);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // FFmpeg已在运行时忽略
        }
    }

    /**
     * Blocking dialog that cannot be cancelled; its only button finishes the screen.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("device_not_supported")
                .setMessage("device_not_supported_message")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Gifzz.this.finish();
                    }
                })
                .create()
                .show();

    }

    //选择导出质量
    private Zidydhk dhk_scgifzl;

    /**
     * Quality dialog: each of the three buttons dismisses it and starts scgif with the name and
     * its own GifEncoder encoding type.
     */
    private void dhk_xzgifzl(final String st) {
        dhk_scgifzl = new Zidydhk(this, R.layout.dhk_scgifzl);
        View view = dhk_scgifzl.mView();
        Button bj_1 = view.findViewById(R.id.dhk_scgifzl_g);
        bj_1.setText("高质量（图片较大）");
        bj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_scgifzl.dismiss();
                scgif(st, GifEncoder.EncodingType.ENCODING_TYPE_STABLE_HIGH_MEMORY);
            }
        });
        Button bj_2 = view.findViewById(R.id.dhk_scgifzl_z);
        bj_2.setText("中等质量（图片中等）");
        bj_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_scgifzl.dismiss();
                scgif(st, GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY);

            }
        });
        Button bj_3 = view.findViewById(R.id.dhk_scgifzl_d);
        bj_3.setText("低质量（图片较小）");
        bj_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_scgifzl.dismiss();
                scgif(st, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
            }
        });
        dhk_scgifzl.show();
    }

    //GIF生成
    private void scgif(final String st, final GifEncoder.EncodingType zhiliang) {
        // Shows the progress dialog, stops the preview so the handler stops changing the view
        // during export, records the name and GIF mode, then encodes on a new thread; IO errors
        // send 260.
        kqzzjzk("生成GIF中...", "正在处理图片中(可能需要几分钟！)...\n图片越多时间越长！\n图片设置的大小越大时间越长！");
        //取消任务
        timer.cancel();
        // The preview is not restarted here; after success the dialog leads away from the screen.
        timer = null;
        timer = new Timer(true);
        task = null;

        // getGif later replaces gifname with the timestamped name, which the completion code
        // reads.
        gifname = st;
        isScGif = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getGif(st, zhiliang);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.i(TAG, e.toString());
                    Message message = new Message();
                    message.what = 260;
                    myHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i(TAG, e.toString());
                    Message message = new Message();
                    message.what = 260;
                    myHandler.sendMessage(message);
                }
            }
        }).start();
    }

    //选择保存类型
    private Zidydhk dhk_bjqd;

    /**
     * Second step of the export: GIF leads to the quality dialog; video stops the preview, clears
     * isScGif and runs getVideo on a new thread.
     */
    private void dhk_xzv(String st) {
        dhk_bjqd = new Zidydhk(this, R.layout.dhk_xzfjlx);
        View view = dhk_bjqd.mView();
        Button bj_1 = view.findViewById(R.id.dhk_xzfil_zt);
        bj_1.setText("生成为GIF");
        bj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_bjqd.dismiss();
                dhk_xzgifzl(st);

            }
        });
        Button bj_2 = view.findViewById(R.id.dhk_xzfil_tp);
        bj_2.setText("生成为视频");
        bj_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_bjqd.dismiss();
                kqzzjzk("生成视频中...", "正在处理视频中(可能需要几分钟！)...\n帧图越多时间越长！");

                //取消任务
                timer.cancel();
                timer = null;
                timer = new Timer(true);
                task = null;

                // Must be false before the thread starts, since getVideo's completion runnable
                // reads it to choose the MediaStore insert.
                isScGif = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getVideo(st);// 合成视频
                        } catch (IOException e) {
                            Log.e(TAG,"生成视频中 执行异常 :" + e.toString());
                            Message message = new Message();
                            message.what = 260;
                            myHandler.sendMessage(message);
                        }
                    }
                }).start();

            }
        });
        dhk_bjqd.show();
    }

    //填写名称
    private Zidydhk dhk_bjbq;

    /**
     * First step: asks for a name and refuses an empty one with a toast; any other text, spaces
     * included, goes on to dhk_xzv.
     */
    private void dhk_bq() {
        dhk_bjbq = new Zidydhk(this, R.layout.dhk_bjbq);
        View view = dhk_bjbq.mView();
        final EditText ed = view.findViewById(R.id.dhkbjbqet);
        Button bj_1 = view.findViewById(R.id.dhkbjbqbu);
        bj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String st = ed.getText().toString();
                if (st.equals("")) {
                    toast("内容不能为空");
                } else {
                    dhk_bjbq.dismiss();
                    dhk_xzv(st);
                }
            }
        });
        dhk_bjbq.show();
    }

    private Zidydhk dhk_ts;

    /**
     * Success dialog: its button dismisses it, closes this screen and opens MainActivity with
     * tab_i set to 1.
     */
    private void dhk_ts(String ts) {
        dhk_ts = new Zidydhk(this, R.layout.dhk_ts);
        View view = dhk_ts.mView();
        TextView tx = view.findViewById(R.id.dhk_ts_text);
        tx.setText(ts);
        Button bj_1 = view.findViewById(R.id.dhk_ts_qd);
        bj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_ts.dismiss();
                Gifzz.this.finish();
                Intent intent = new Intent(Gifzz.this, MainActivity.class);
                intent.putExtra("tab_i", 1);
                startActivity(intent);
            }
        });
        dhk_ts.show();
    }

    /**
     * 输出比例
     */
    ListView listView;//声明ListView对象
    /**
     * Adapter, labels and selected row for the canvas ratio list; selectedRow is 0 for the native
     * ratio and 1 to 8 for the ratioList rows, and it keeps its value between openings of the
     * dialog.
     */
    MusicAdspter ratioAdapter;
    List<String> ratioList = new ArrayList<>();
    Zidydhk dhk_hbcx;
    int selectedRow = 0;

    /**
     * The dialog cannot be cancelled, so the user must confirm with its button, which also sets
     * isXChiCun and shows the guide layer. Picking a row only updates the width and rebuilds the
     * list.
     */
    private void dhk_chicun() {
        dhk_hbcx = new Zidydhk(this, R.layout.dhk_chicun_list);
        View view = dhk_hbcx.mView();
        dhk_hbcx.setCancelable(false);
        //获取界面中列表视图的实例
        listView = view.findViewById(R.id.dhk_music_list);
        //创建比例列表项的适配器
        ratioAdapter = new MusicAdspter(this, getData());
        //适配器的填充到列表
        listView.setAdapter(ratioAdapter);
        //设置项单击的监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Index 9 and above is the custom row, which closes this dialog and opens
            // dhk_zdychicun; every other row sets the width from the fixed height.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                //按选中的比例计算画布宽度，最后一项为自定义尺寸
                if (position >= ratioList.size() + 1) {
                    dhk_hbcx.dismiss();
                    dhk_zdychicun();
                } else {
                    // Position 0 keeps the native ratio. Positions 1 to 8 match the ratioList
                    // entries, read as height:width, and only the width changes while the height
                    // stays fixed. Example: "16:9" with a height of 1600 gives a width of 900.
                    switch (position) {
                        case 0:
                            gifzz_imview_w = (int) (im_w_h * gifzz_imview_h);
                            break;
                        case 1:
                            gifzz_imview_w = (int) (gifzz_imview_h * 1.0f);
                            break;
                        case 2:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.5f);
                            break;
                        case 3:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.6666667f);
                            break;
                        case 4:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.75f);
                            break;
                        case 5:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.6f);
                            break;
                        case 6:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.5625f);
                            break;
                        case 7:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.625f);
                            break;
                        case 8:
                            gifzz_imview_w = (int) (gifzz_imview_h * 0.51282054f);
                            break;
                    }
                    // The adapter is rebuilt from getData so the tick moves to the new row, and
                    // the list scrolls to it; the toast shows the resulting size.
                    selectedRow = position;
                    ratioAdapter = new MusicAdspter(Gifzz.this, getData());
                    listView.setAdapter(ratioAdapter);
                    listView.setSelection(selectedRow);
                    toast("宽：" + gifzz_imview_w + "高：" + gifzz_imview_h);
                }
            }
        });
        Button bj_1 = view.findViewById(R.id.dhk_music_qd);
        bj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isXChiCun = true;
                dhk_hbcx.dismiss();
                yindaoceng();
            }
        });
        dhk_hbcx.show();
    }

    /**
     * 适配器
     *
     * @return
     */
    public List<Map<String, Object>> getData() {
        // Row order: the native ratio first, the ratioList entries from index 1, and the custom
        // row last. music_isyc is "1" only for the row whose index equals selectedRow.
        List<Map<String, Object>> listData = new ArrayList<>();
        //设置名称和选中状态
        Map<String, Object> map = new HashMap<>();
        // The native row shows im_w_h, for example 1:0.675.
        map.put("music_text", "原始尺寸(1:" + im_w_h + ")");
        if (selectedRow == 0) {
            map.put("music_isyc", "1");
        } else {
            map.put("music_isyc", "0");
        }
        listData.add(map);
        if (ratioList != null && ratioList.size() != 0) {
            for (int i = 0; i < ratioList.size(); i++) {
                // Labels are wrapped in File only to read getName; no label contains a slash, so
                // each name is the whole label, such as 16:9.
                File ff = new File(ratioList.get(i));
                //设置名称和选中状态
                Map<String, Object> map1 = new HashMap<>();
                map1.put("music_text", ff.getName());
                if (selectedRow == i + 1) {
                    map1.put("music_isyc", "1");
                } else {
                    map1.put("music_isyc", "0");
                }
                listData.add(map1);
            }
        }
        Map<String, Object> mapel = new HashMap<>();
        mapel.put("music_text", "自定义");
        // The custom row is ticked only for an index past all the ratio rows.
        if (selectedRow >= ratioList.size() + 1) {
            mapel.put("music_isyc", "1");
        } else {
            mapel.put("music_isyc", "0");
        }
        listData.add(mapel);
        //返回列表数据
        return listData;

    }

    /**
     * 自定义尺寸设置
     */
    private Zidydhk dhk_zdychicun;

    /**
     * Custom size: both fields must be non-empty and non-zero. The width becomes the second field
     * over the first, times the canvas height; with 3 and 2 and a height of 1200, the width is
     * 800.
     */
    private void dhk_zdychicun() {
        dhk_zdychicun = new Zidydhk(this, R.layout.dhk_zdychicun);
        View view = dhk_zdychicun.mView();
        final EditText dhkbjbqeth = view.findViewById(R.id.dhkbjbqeth);
        final EditText dhkbjbqetw = view.findViewById(R.id.dhkbjbqetw);
        Button bj_1 = view.findViewById(R.id.dhkbjbqbu);
        bj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stX = dhkbjbqeth.getText().toString();
                String stY = dhkbjbqetw.getText().toString();
                if (stX.equals("") || stY.equals("")) {
                    toast("尺寸不能为空不能为空");
                } else if (Integer.parseInt(stX) == 0 || Integer.parseInt(stY) == 0) {
                    toast("比例不能为0");
                } else {
                    gifzz_imview_w = (int) ((Integer.parseInt(stY) / (Integer.parseInt(stX) * 1.0f)) * (gifzz_imview_h * 1.0f));//比例
                    dhk_zdychicun.dismiss();
                    yindaoceng();
                }
            }
        });
        dhk_zdychicun.show();
    }

    /**
     * 引导层
     */
    private void yindaoceng() {
        // The same 600 ms fade-in and fade-out animations are reused on all five pages.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // Five guide pages highlight ll_bottom, rl_view and the three add buttons for images,
        // video and GIF, each with its own caption and arrow rotation; setShowCounts caps how
        // often the guide appears under the label page.
        NewbieGuide.with(this)
                .setLabel("page")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.e("ContentValues", "NewbieGuide onShowed: ");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.e("ContentValues", "NewbieGuide  onRemoved: ");
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .setShowCounts(2)  //控制显示次数
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(ll_bottom)
                                .setLayoutRes(R.layout.view_guide_custom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置引导页布局，也可通过GuidePage里面的addXXX方法添加自定义提示文字
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        TextView tv = view.findViewById(R.id.textView);
                                        tv.setText("点击此区域进行功能切换");
                                        ImageView gu_iv = view.findViewById(R.id.gu_iv);
                                        gu_iv.animate().rotation(160);
                                    }
                                })
                                .setBackgroundColor(getResources().getColor(R.color.ddtm))
                                .setEnterAnimation(enterAnimation)//进入动画
                                .setExitAnimation(exitAnimation)//退出动画
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(rl_view)
                                .setLayoutRes(R.layout.view_guide_custom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置引导页布局，也可通过GuidePage里面的addXXX方法添加自定义提示文字
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        TextView tv = view.findViewById(R.id.textView);
                                        tv.setText("点击此区域进行功能选择");
                                        ImageView gu_iv = view.findViewById(R.id.gu_iv);
                                        gu_iv.animate().rotation(160);
                                    }
                                })
                                .setBackgroundColor(getResources().getColor(R.color.ddtm))
                                .setEnterAnimation(enterAnimation)//进入动画
                                .setExitAnimation(exitAnimation)//退出动画
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(view_add_xztp)
                                .setLayoutRes(R.layout.view_guide_custom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置引导页布局，也可通过GuidePage里面的addXXX方法添加自定义提示文字
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        TextView tv = view.findViewById(R.id.textView);
                                        tv.setText("点击此区域添加图片素材");
                                        ImageView gu_iv = view.findViewById(R.id.gu_iv);
                                        gu_iv.animate().rotation(200);
                                    }
                                })
                                .setBackgroundColor(getResources().getColor(R.color.ddtm))
                                .setEnterAnimation(enterAnimation)//进入动画
                                .setExitAnimation(exitAnimation)//退出动画
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(view_add_xzsp)
                                .setLayoutRes(R.layout.view_guide_custom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置引导页布局，也可通过GuidePage里面的addXXX方法添加自定义提示文字
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        TextView tv = view.findViewById(R.id.textView);
                                        tv.setText("点击此区域添加视频素材");
                                        ImageView gu_iv = view.findViewById(R.id.gu_iv);
                                        gu_iv.animate().rotation(160);
                                    }
                                })
                                .setBackgroundColor(getResources().getColor(R.color.ddtm))
                                .setEnterAnimation(enterAnimation)//进入动画
                                .setExitAnimation(exitAnimation)//退出动画
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(view_add_xzgif)
                                .setLayoutRes(R.layout.view_guide_custom)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置引导页布局，也可通过GuidePage里面的addXXX方法添加自定义提示文字
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        TextView tv = view.findViewById(R.id.textView);
                                        tv.setText("点击此区域添加GIF素材");
                                        ImageView gu_iv = view.findViewById(R.id.gu_iv);
                                        gu_iv.animate().rotation(100);
                                    }
                                })
                                .setBackgroundColor(getResources().getColor(R.color.ddtm))
                                .setEnterAnimation(enterAnimation)//进入动画
                                .setExitAnimation(exitAnimation)//退出动画
                )
                .show(); //显示引导层
    }

    //生成完成后的插屏广告
    private void zsgg() {
        // Shows the full-screen ad after an export only when ads are enabled; showcpgg only logs
        // if no ad has loaded.
        if (Constant.GuangGao_JZ) {
            showcpgg();
        }
    }

    /**
     * Runs on the timer's thread and only posts message 257, leaving all view work to myHandler on
     * the main thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 257;
            myHandler.sendMessage(message);
        }
    }

    //固插屏
    private UnifiedInterstitialAD getIAD() {
        // Returns the current ad when it exists for the same position id; on the first call iad is
        // null, so posId, still null, is never compared. Otherwise any old ad is closed and
        // destroyed before a new one is built with this activity as its listener.
        String posID = getPosID();
        if (iad != null && posId.equals(posID)) {
            return iad;
        } else {
            posId = posID;
        }
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(this, posID, this);
        }
        return iad;
    }

    /**
     * Applies default video options; iad must already be set by getIAD.
     */
    private void setVideoOption() {
        iad.setVideoOption(new VideoOption.Builder().build());
    }

    private void showAD() {
        if (iad != null) {
            iad.show();
        } else {
            Log.i("ContentValues", "请加载广告后再进行展示 ！ ");
        }
    }

    private void showAsPopup() {
        if (iad != null) {
            iad.showAsPopupWindow();
        }
    }

    private void close() {
        if (iad != null) {
            iad.close();
        }
    }

    private String getPosID() {
        return "YOUR_GDT_POS_ID";
    }

    @Override
    public void onVideoCached() {
        Log.i("ContentValues", "onVideoCached");
    }

    @Override
    public void onADReceive() {
        // Only ads whose pattern type is 2 get this activity as media listener, which then
        // receives the onVideo callbacks below.
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("ContentValues", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADOpened() {
        Log.i("ContentValues", "onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i("ContentValues", "onADExposure");
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
        Log.i("ContentValues", "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i("ContentValues", "onADClosed");
    }

    @Override
    public void onVideoInit() {
        Log.i("ContentValues", "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.i("ContentValues", "onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        Log.i("ContentValues", "onVideoReady, duration = " + l);
    }

    @Override
    public void onRenderSuccess() {
        Log.i("ContentValues", "onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        Log.i("ContentValues", "onRenderFail");
    }

    @Override
    public void onVideoStart() {
        Log.i("ContentValues", "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.i("ContentValues", "onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        Log.i("ContentValues", "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        Log.i("ContentValues", "onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        Log.i("ContentValues", "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        Log.i("ContentValues", "onVideoPageClose");
    }


    /**
     * 穿山甲插屏加载
     * 加载广告，设置广告监听
     */
    private void loadExpressAd_CP(String mCodeId) {
        Log.i("gifzzq_cp", "loadExpressAd_CP");

        // Requests a full-screen video ad for the given code id with a 500 by 500 dp expected
        // size; the loaded ad is stored for showcpgg, and errors are only logged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("gifzzq_cp", "load error : " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mIsLoaded = true;
                Log.i("gifzzq_cp", "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mTTAd_cp = ad;
                Log.i("gifzzq_cp", "onFullScreenVideoAdLoad");
            }
        });
    }

    /**
     * 穿山甲插屏广告展示
     */
    private void showcpgg() {
        // The ad is shown only when one has been stored by the load callback.
        Log.i("gifzzq_cp", "showcpgg");
        if (mTTAd_cp != null) {
            //在获取到广告后展示
            mTTAd_cp.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            Log.i("gifzzq_cp", "mTTAd_cp != null");
        } else {
            Log.i("gifzzq_cp", "未加载插屏广告");
        }
    }

}
