/*
 * One editing session runs through here. onCreate loads the path extra into a looping MyVideoView,
 * sizes the doodle layer rl_tuya to match it, loads the FFmpeg binary and prepares two
 * interstitial ads. onClick toggles the tool panels (pen colours, emoji grid, text entry, speed
 * bar), and stickers are added as TouchView children of rl_touch_view. Export goes from the name
 * dialog to the format dialog to finishVideo, which flattens rl_tuya into a PNG and overlays it
 * onto the source; each FFmpeg onFinish then picks the next command from ffmpegStep, isGif and
 * videoSpeed. Temporary files live under Hqmlxgif.getapphcpslj(). A finished MP4 is copied out and
 * inserted into MediaStore, while a finished GIF is announced with a media-scan broadcast.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.Constant;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.Qjbl;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.gongju.DaggerDependencyModule;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.guangg.TTAdManagerHolder;
import com.dorvitix.gifzzq.paishesp.view.GridViewFaceAdapter;
import com.dorvitix.gifzzq.view.Zidydhk;

import dagger.ObjectGraph;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Editor screen over a looping video with freehand doodles, draggable emoji and text stickers, and
 * a playback speed setting; crop and trim open in child screens. Export runs a chain of FFmpeg
 * commands whose order is driven by the ffmpegStep counter. It ends in a GIF or MP4 saved under
 * Hqmlxgif.getapplj().
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * Used both to raise the keyboard in popupEditText and to hide it when the text panel closes.
     */
    private InputMethodManager manager;
    /**
     * Shared with the layout listener in popupEditText: true means the keyboard still has to be
     * requested on the next layout pass.
     */
    boolean isFirstShowEditText;
    /**
     * Sizes in pixels. windowWidth and windowHeight are read once in onCreate and feed the video
     * view size, the text panel's off-screen Y and the sticker drag limits. dp20 and dp25 are set
     * while the colour rows are built. currentColorPosition starts at 0, which matches the one
     * selection ring that starts visible.
     */
    private int windowWidth, windowHeight, dp100, dp20, dp25, currentColorPosition;
    private MyVideoView vv_play;
    /**
     * Source video from the launching intent; the crop and trim screens receive it, and playback
     * reloads it when they return OK.
     */
    private String path;
    private LinearLayout ll_color, ll_color_b;
    private RelativeLayout rl_edit_text, rl_tuya, rl_close, rl_title, rl_bottom;
    private ImageView iv_pen, iv_icon, iv_speed;
    private TextView iv_pen_tx, iv_icon_tx, iv_speed_tx, tv_tag;
    private EditText et_tag;
    private TuyaView tv_video;
    private RelativeLayout rl_expression, rl_touch_view;
    /**
     * Natural size of the video in pixels, captured when playback starts. mergeImage scales the
     * doodle bitmap to exactly this size so that overlay=0:0 covers the whole frame.
     */
    private int videoWidth, videoHeight;
    private TextView tv_hint_delete;
    private LinearLayout ll_progress;
    private SeekBar sb_speed;
    private TextView tv_speed;
    /**
     * Supplies the emoji grid; getFaceResId turns a tapped grid position into the drawable placed
     * on a new sticker.
     */
    GridViewFaceAdapter mGVFaceAdapter;
    @Inject
    FFmpeg ffmpeg;
    /**
     * Swatch backgrounds and the paint colours below are read with the same index, so both arrays
     * must keep the same length and order.
     */
    private int[] drawableBg = {
            R.drawable.color1,
            R.drawable.color2,
            R.drawable.color3,
            R.drawable.color4,
            R.drawable.color5};
    private int[] colors = {
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5};
    /**
     * The speed bar keeps this between 0.5 and 2.0. Any value other than exactly 1 adds the
     * speed-change command to the export chain.
     */
    private float videoSpeed = 1.0f; // 视频播放速度，默认正常倍速
    private Zidydhk formatChoiceDialog; // 导出格式选择弹窗
    /**
     * Kept in fields so that their own button handlers can dismiss them.
     */
    Zidydhk textEditDialog, noticeDialog;
    /**
     * Set just before the final GIF command, and read again at the completion step to build the
     * media-scan URI.
     */
    String gifname="";  // 生成文件名
    /**
     * Each onFinish first increments this and then branches on it: 1 follows the overlay, 2
     * follows the speed change, and 3 follows palette generation. Setting 99 before the last GIF
     * command makes its onFinish land on 100, the GIF completion step.
     */
    private int ffmpegStep = 0;// 区分执行加水印还是加速命令
    /**
     * Set by the format dialog before finishVideo; onFinish reads it at steps 1 and 2 to choose
     * between the GIF commands and the MP4 copy.
     */
    private boolean isGif = false;  // 判断生成GIF还是视频
    /**
     * Name typed in the text dialog. It is never empty once export starts, and it goes between the
     * timestamp and the extension of the saved file.
     */
    private String namev=null;// 生成文件名
    /*广告*/
    private UnifiedInterstitialAD iad;
    /**
     * Filled by the full-screen ad load callback; showFullScreenAd only logs while this is still
     * null.
     */
    private TTFullScreenVideoAd mTTAd_cp;
    private TTAdNative mTTAdNative;
    private boolean mIsLoaded = false;
    /**
     * Position id that the current iad was created for; getIAD reuses iad only when the requested
     * id equals it.
     */
    private String posId;

    /**
     * Releases the interstitial created in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (iad != null) {
            iad.destroy();
        }
    }

    //成功导出后展示广告
    private void showAdAfterExport() {
        // The same flag gates loading the full-screen ad in onCreate, so with the flag off nothing
        // is loaded and nothing is shown.
        if (Constant.GuangGao_JZ) {
            showFullScreenAd();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        // Injection has to come before loadFFMpegBinary below, because that method uses the
        // injected ffmpeg field.
        ObjectGraph.create(new DaggerDependencyModule(this)).inject(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Display size in pixels; the video view width, the sticker limits and the text panel
        // slide distance are all derived from these two values.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Side length of each new emoji sticker; half of it is also kept clear at the bottom of
        // the sticker Y range.
        dp100 = (int) getResources().getDimension(R.dimen.dp100);
        initUI();
        path = getIntent().getStringExtra("path");
        vv_play.setVideoPath(path);
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the clip is prepared, and looping keeps it running
                // while the user edits.
                vv_play.setLooping(true);
                vv_play.start();
            }
        });
        vv_play.setOnPlayStateListener(new MyVideoView.OnPlayStateListener() {
            @Override
            public void onStateChanged(boolean isPlaying) {
                // The sizes are read only after playback starts, because MediaPlayer reports 0
                // until it knows the video size.
                if (isPlaying) {
                    videoWidth = vv_play.getVideoWidth();
                    videoHeight = vv_play.getVideoHeight();
                    float ratio = videoWidth * 1.0f / videoHeight;
                    // The view width is windowWidth scaled by videoWidth/720, and the height
                    // follows the aspect ratio. Example: a 720x1280 clip on a 1080-wide window
                    // gives scale 1.0, width 1080 and height 1080/0.5625 = 1920; a 360-wide clip
                    // gets half that width.
                    float scale = videoWidth * 1.0f / 720;
                    int height = videoHeight;

                    ViewGroup.LayoutParams params = vv_play.getLayoutParams();
                    params.width = (int) (windowWidth * scale);
                    params.height = (int) (params.width / ratio);
                    vv_play.setLayoutParams(params);

                    // rl_tuya gets the same size as the video view, so the doodle layer covers
                    // exactly the picture that mergeImage later scales back to video pixels.
                    params = rl_tuya.getLayoutParams();
                    params.width = vv_play.getLayoutParams().width;
                    params.height = vv_play.getLayoutParams().height;
                    rl_tuya.setLayoutParams(params);
                }
            }
        });
        // The title and bottom bars are hidden for the length of each doodle stroke and come back
        // when the finger lifts.
        tv_video.setOnTouchListener(new TuyaView.OnTouchListener() {
            @Override
            public void onDown() {
                changeMode(false);
            }

            @Override
            public void onUp() {
                changeMode(true);
            }
        });

        // Loaded at start-up so the binary is ready by the time export runs; on an unsupported
        // device the dialog it shows closes this screen.
        loadFFMpegBinary();// 加载FFmpeg
        // getIAD has to run before setVideoOption, which dereferences iad.
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
        //------广告初始化
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        if (Constant.GuangGao_JZ) {
            // Loaded only when ads after export are turned on; the result arrives later in
            // mTTAd_cp.
            loadExpressAd_CP("YOUR_PANGLE_AD_SLOT_ID");// 加载插屏广告
        }
    }

    /**
     * Binds the views, sends every tool button to this activity's onClick, and builds both colour
     * rows, the emoji grid and the speed bar. It must run after setContentView and before onCreate
     * goes on to use vv_play.
     */
    private void initUI() {
        vv_play = findViewById(R.id.vv_play);
        RelativeLayout rl_pen = findViewById(R.id.rl_pen);
        RelativeLayout rl_icon = findViewById(R.id.rl_icon);
        RelativeLayout rl_text = findViewById(R.id.rl_text);
        ll_color = findViewById(R.id.ll_color);
        ll_color_b = findViewById(R.id.ll_color_b);
        tv_video = findViewById(R.id.tv_video);
        rl_expression = findViewById(R.id.rl_expression);
        rl_touch_view = findViewById(R.id.rl_touch_view);
        TextView tv_close = findViewById(R.id.tv_close);
        TextView tv_finish = findViewById(R.id.tv_finish);
        rl_edit_text = findViewById(R.id.rl_edit_text);
        et_tag = findViewById(R.id.et_tag);
        tv_tag = findViewById(R.id.tv_tag);

        TextView tv_finish_video = findViewById(R.id.tv_finish_video);
        iv_pen = findViewById(R.id.iv_pen);
        iv_pen_tx = findViewById(R.id.iv_pen_tx);
        iv_icon = findViewById(R.id.iv_icon);
        iv_icon_tx = findViewById(R.id.iv_icon_tx);
        iv_speed = findViewById(R.id.iv_speed);
        iv_speed_tx = findViewById(R.id.iv_speed_tx);
        rl_tuya = findViewById(R.id.rl_tuya);
        rl_close = findViewById(R.id.rl_close);
        rl_title = findViewById(R.id.rl_title);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_hint_delete = findViewById(R.id.tv_hint_delete);

        RelativeLayout rl_speed = findViewById(R.id.rl_speed);
        ll_progress = findViewById(R.id.ll_progress);
        sb_speed = findViewById(R.id.sb_speed);
        tv_speed = findViewById(R.id.tv_speed);
        RelativeLayout rl_cutSize = findViewById(R.id.rl_cut_size);
        RelativeLayout rl_cutTime = findViewById(R.id.rl_cut_time);
        RelativeLayout rl_back = findViewById(R.id.rl_back);

        rl_pen.setOnClickListener(this);
        rl_icon.setOnClickListener(this);
        rl_text.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_color.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_finish_video.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        rl_speed.setOnClickListener(this);
        rl_cutSize.setOnClickListener(this);
        rl_cutTime.setOnClickListener(this);
        initColors();
        initColorsb();
        initExpression();
        initSpeed();
        // Copies every edit into tv_tag, so the preview that addTextToWindow snapshots always
        // matches the typed text.
        et_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_tag.setText(s.toString());
            }
        });
    }

    private void initSpeed() {
        // Progress is the speed times 100, so a maximum of 200 caps the speed at 2.0 and the
        // starting 100 is normal speed.
        sb_speed.setMax(200);
        sb_speed.setProgress(100);
        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values under 50 snap back to 50, which gives a floor of 0.5x. Example: dragging
                // to 30 moves the bar to 50 and sets videoSpeed to 0.5, while 150 sets 1.5.
                if (progress < 50) {
                    sb_speed.setProgress(50);
                    progress = 50;
                }
                videoSpeed = progress / 100.f;
                tv_speed.setText(videoSpeed + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // 控制标题栏显示
    private void changeMode(boolean show) {
        // Shared by doodle strokes and sticker drags: false hides both bars and true shows them
        // again.
        if (show) {
            rl_title.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
        }
    }

    private void initExpression() {
        // Grid cells are dp80 with dp10 padding, laid out across the full windowWidth.
        int itemSize = (int) getResources().getDimension(R.dimen.dp80);
        int padding = (int) getResources().getDimension(R.dimen.dp10);
        // 给表情控件添加Adapter
        mGVFaceAdapter = new GridViewFaceAdapter(this, windowWidth, itemSize, padding);
        GridView gridview = findViewById(R.id.bianji_faces);
        gridview.setAdapter(mGVFaceAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a face closes the grid and resets the emoji tool icon. The position is
                // converted to a drawable id before the sticker is added.
                rl_expression.setVisibility(View.GONE);
                iv_icon.setImageResource(R.drawable.icon);
                addExpressionToWindow(mGVFaceAdapter.getFaceResId(position));
            }
        });
    }

    /**
     * The argument is set as a background resource, so it must be a drawable id (as returned by
     * getFaceResId), not a grid index. New stickers start centred as a dp100 square.
     */
    private void addExpressionToWindow(int resId) {
        final TouchView view = new TouchView(this);
        view.setBackgroundResource(resId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp100, dp100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        // The limits cover the full width and end half a sticker above the bottom. Leaving them
        // turns the delete hint red, and releasing outside them deletes the sticker.
        view.setLimitsX(0, windowWidth);
        view.setLimitsY(0, windowHeight - dp100 / 2);
        view.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnOutLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.RED);
            }

            @Override
            public void OnInnerLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.WHITE);
            }
        });
        // onDown shows the delete hint and hides the bars. onUp reverses both and removes the
        // sticker if it was released outside the limits, so dragging past the edge is how a
        // sticker is deleted.
        view.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView tv, MotionEvent event) {
                tv_hint_delete.setVisibility(View.VISIBLE);
                changeMode(false);
            }

            @Override
            public void onMove(TouchView tv, MotionEvent event) {
            }

            @Override
            public void onUp(TouchView tv, MotionEvent event) {
                tv_hint_delete.setVisibility(View.GONE);
                changeMode(true);
                if (tv.isOutLimits()) {
                    rl_touch_view.removeView(tv);
                }
            }
        });
        rl_touch_view.addView(view);
    }

    private void addTextToWindow() {
        // The sticker's size and picture both come from tv_tag, so tv_tag must be laid out with
        // text; onClick calls this only when et_tag is not empty. A bitmap with zero width or
        // height makes createBitmap throw.
        final TouchView view = new TouchView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_tag.getWidth(), tv_tag.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        // Drawing tv_tag into a bitmap freezes its current text, colour and size, so later edits
        // to tv_tag leave this sticker unchanged.
        Bitmap bitmap = Bitmap.createBitmap(tv_tag.getWidth(), tv_tag.getHeight(), Bitmap.Config.ARGB_8888);
        tv_tag.draw(new Canvas(bitmap));
        view.setBackground(new BitmapDrawable(bitmap));
        view.setLimitsX(0, windowWidth);
        view.setLimitsY(0, windowHeight - dp100 / 2);
        view.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnOutLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.RED);
            }

            @Override
            public void OnInnerLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.WHITE);
            }
        });
        view.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView tv, MotionEvent event) {
                tv_hint_delete.setVisibility(View.VISIBLE);
                changeMode(false);
            }

            @Override
            public void onMove(TouchView tv, MotionEvent event) {

            }

            @Override
            public void onUp(TouchView tv, MotionEvent event) {
                tv_hint_delete.setVisibility(View.GONE);
                changeMode(true);
                if (tv.isOutLimits()) {
                    rl_touch_view.removeView(tv);
                }
            }
        });
        rl_touch_view.addView(view);
        // Clearing et_tag also clears tv_tag through the text watcher, so the panel starts empty
        // for the next sticker.
        et_tag.setText("");
        tv_tag.setText("");
    }

    /**
     * Builds one equally weighted cell per swatch in ll_color: child 0 is the colour circle and
     * child 1 is the selection ring. Each cell is inserted at index i, so its position in the row
     * equals its swatch index, and the click handler relies on that.
     */
    private void initColors() {
        dp20 = (int) getResources().getDimension(R.dimen.dp20);
        dp25 = (int) getResources().getDimension(R.dimen.dp25);
        for (int i = 0; i < drawableBg.length; i++) {
            final int position = i;
            RelativeLayout layout = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.f;
            layout.setLayoutParams(params);

            View circle = new View(this);
            circle.setBackgroundDrawable(getResources().getDrawable(drawableBg[i]));
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(dp20, dp20);
            params0.addRule(RelativeLayout.CENTER_IN_PARENT);
            circle.setLayoutParams(params0);
            layout.addView(circle);

            final View click = new View(this);
            click.setBackgroundResource(R.drawable.color_click);
            params0 = new RelativeLayout.LayoutParams(dp25, dp25);
            params0.addRule(RelativeLayout.CENTER_IN_PARENT);
            click.setLayoutParams(params0);
            // Only swatch 0 starts with its ring visible, which matches the initial
            // currentColorPosition of 0.
            if (i != 0) {
                click.setVisibility(View.GONE);
            }
            layout.addView(click);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentColorPosition != position) {
                        click.setVisibility(View.VISIBLE);
                        ((ViewGroup) ((ViewGroup) v.getParent()).getChildAt(currentColorPosition)).getChildAt(1).setVisibility(View.GONE);
                        // The chosen colour goes to the doodle pen and to both text views, so new
                        // strokes and the next text sticker use it.
                        tv_video.setNewPaintColor(getResources().getColor(colors[position]));
                        currentColorPosition = position;
                        tv_tag.setTextColor(getResources().getColor(colors[position]));
                        et_tag.setTextColor(getResources().getColor(colors[position]));
                    }
                }
            });
            ll_color.addView(layout, i);
        }
    }

    /**
     * Built the same way as initColors, but into ll_color_b. Both rows read and write the single
     * currentColorPosition, so a choice in either row sets the pen and text colour.
     */
    private void initColorsb() {
        dp20 = (int) getResources().getDimension(R.dimen.dp20);
        dp25 = (int) getResources().getDimension(R.dimen.dp25);
        for (int i = 0; i < drawableBg.length; i++) {
            final int position = i;
            RelativeLayout layout = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.f;
            layout.setLayoutParams(params);

            View circle = new View(this);
            circle.setBackgroundDrawable(getResources().getDrawable(drawableBg[i]));
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(dp20, dp20);
            params0.addRule(RelativeLayout.CENTER_IN_PARENT);
            circle.setLayoutParams(params0);
            layout.addView(circle);

            final View click = new View(this);
            click.setBackgroundResource(R.drawable.color_click);
            params0 = new RelativeLayout.LayoutParams(dp25, dp25);
            params0.addRule(RelativeLayout.CENTER_IN_PARENT);
            click.setLayoutParams(params0);
            if (i != 0) {
                click.setVisibility(View.GONE);
            }
            layout.addView(click);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentColorPosition != position) {
                        click.setVisibility(View.VISIBLE);
                        ((ViewGroup) ((ViewGroup) v.getParent()).getChildAt(currentColorPosition)).getChildAt(1).setVisibility(View.GONE);
                        tv_video.setNewPaintColor(getResources().getColor(colors[position]));
                        currentColorPosition = position;
                        tv_tag.setTextColor(getResources().getColor(colors[position]));
                        et_tag.setTextColor(getResources().getColor(colors[position]));
                    }
                }
            });
            ll_color_b.addView(layout, i);
        }
    }

    /**
     * Focus and the keyboard wait for a layout pass. If showSoftInput returns false, the flag is
     * set again so the next layout pass retries. Once the flag is false, the listener removes
     * itself on the next pass.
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

                    isFirstShowEditText = !manager.showSoftInput(et_tag, 0);
                } else {
                    et_tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 在y轴方向对rl_edit_text控件做动画
     *
     * @param start    开始值
     * @param end      结束值
     * @param callback 动画执行完毕后回调
     */
    private void startAnim(float start, float end, AnimatorListenerAdapter callback) {
        // Runs a 200 ms tween and applies each animated value with setY in the update listener.
        ValueAnimator translation = ValueAnimator.ofFloat(start, end).setDuration(200);
        translation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                rl_edit_text.setY(value);
            }
        });
        // A null callback is allowed; changeTextState passes one only when hiding the panel, to
        // set it GONE after the slide.
        if (callback != null) {
            translation.addListener(callback);
        }
        translation.start();
    }

    // 修改画笔显示状态
    private void changePenState(boolean click) {
        // Turning the pen on enables drawing with the colour at currentColorPosition and shows the
        // colour row. Turning it off disables drawing, hides the row and puts the icon and label
        // back in the dimmed style (0xffb8b8b8 at 0.7 alpha).
        if (click) {
            tv_video.setDrawMode(true);
            tv_video.setNewPaintColor(getResources().getColor(colors[currentColorPosition]));
            iv_pen.setImageResource(R.drawable.pen_click);
            iv_pen_tx.setTextColor(Color.WHITE);
            iv_pen_tx.setAlpha(1.f);
            ll_color.setVisibility(View.VISIBLE);
        } else {
            tv_video.setDrawMode(false);
            ll_color.setVisibility(View.GONE);
            iv_pen.setImageResource(R.drawable.pen);
            iv_pen_tx.setTextColor(0xffb8b8b8);
            iv_pen_tx.setAlpha(0.7f);
        }
    }

    private void changeIconState(boolean click) {
        if (click) {
            iv_icon.setImageResource(R.drawable.icon_click);
            iv_icon_tx.setTextColor(Color.WHITE);
            iv_icon_tx.setAlpha(1.f);
            rl_expression.setVisibility(View.VISIBLE);
        } else {
            rl_expression.setVisibility(View.GONE);
            iv_icon.setImageResource(R.drawable.icon);
            iv_icon_tx.setTextColor(0xffb8b8b8);
            iv_icon_tx.setAlpha(0.7f);
        }
    }

    private void changeTextState(boolean click) {
        if (click) {
            // The panel is first placed at windowHeight, just below the screen, and made visible.
            // It then slides up to Y 0 while the keyboard is requested.
            rl_edit_text.setY(windowHeight);
            rl_edit_text.setVisibility(View.VISIBLE);
            startAnim(rl_edit_text.getY(), 0, null);
            popupEditText();
        } else {
            // The keyboard is hidden before the slide down. The panel becomes GONE only in
            // onAnimationEnd, so it stays visible while it moves.
            manager.hideSoftInputFromWindow(et_tag.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            startAnim(0, windowHeight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rl_edit_text.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Request code 1 tells onActivityResult that the crop screen has returned.
     */
    private void changeCutState() {
        Intent intent = new Intent(EditVideoActivity.this, CutSizeActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 1);
    }

    private void changeSpeedState(boolean click) {
        // Shows or hides the speed bar and switches the icon and label style, like the other tool
        // buttons do.
        if (click) {
            ll_progress.setVisibility(View.VISIBLE);
            iv_speed.setImageResource(R.drawable.speed_click);
            iv_speed_tx.setTextColor(Color.WHITE);
            iv_speed_tx.setAlpha(1.f);
        } else {
            ll_progress.setVisibility(View.GONE);
            iv_speed.setImageResource(R.drawable.speed);
            iv_speed_tx.setTextColor(0xffb8b8b8);
            iv_speed_tx.setAlpha(0.7f);
        }
    }

    // 合并绘图图片与源视频为临时视频
    private void mergeImage(String input1) {
        // Captures what rl_tuya shows at its on-screen size. The view must already be laid out,
        // because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(rl_tuya.getWidth(), rl_tuya.getHeight(), Bitmap.Config.ARGB_8888);
        rl_tuya.draw(new Canvas(bitmap));          //将绘图图片的像素收集到Bitmap中
        Matrix matrix = new Matrix();
        // Scales the snapshot to video pixels. Example: a 1080x1920 layer over a 720x1280 clip is
        // scaled by 720/1080 and 1280/1920, both 0.667, giving a 720x1280 PNG that overlay=0:0
        // lays over the whole frame.
        matrix.postScale(videoWidth * 1.0f / bitmap.getWidth(), videoHeight * 1.0f / bitmap.getHeight());
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        String input2 = Hqmlxgif.getapphcpslj() + "zhizuo/tuya.png";
        File file = new File(input2);
        try {
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Saved as a lossless PNG, which keeps its transparent areas, so only the drawing
            // covers the video.
            resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String output = Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo1.mp4";
        // Each path gets a leading space so that the joined string reads -i followed by the path,
        // and split(" ") makes them two arguments. For the same reason, no path here may contain a
        // space.
        input1 = " " + input1;
        input2 = " " + input2;
        output = " " + output;
        // The overlaid video is encoded with libx264 (baseline profile, ultrafast preset, 3000k
        // bitrate, a keyframe every 25 frames) into zhizuo1.mp4; -y overwrites the previous
        // export's file.
        String cmd = ("-i" + input1 + " -i" + input2 + " -filter_complex overlay=0:0 -vcodec libx264 -profile:v baseline -preset ultrafast " +
                "-b:v 3000k -g 25 -f mp4 -y" + output);
        // 执行 ffmpeg -i input1.mp4 -i input2.png -filter_complex overlay=0:0 ... -f mp4 output.mp4
        String[] commands = cmd.split(" ");
        if (commands.length != 0) {
            // Runs asynchronously; the next step is chosen in onFinish after ffmpegStep goes from
            // 0 to 1.
            execFFmpegBinary(commands);
        }
    }

    //调节视频速度
    private void adjustVideoSpeed(String input, float speed) {
        String output = Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo2.mp4";
        String filter = "[0:v]setpts=%f*PTS[v];[0:a]atempo=%f[a]";
        // setpts gets 1/speed and atempo gets speed, so picture and sound change rate together.
        // Example: speed 2.0 gives setpts=0.500000*PTS and atempo=2.000000, which halves the
        // duration; speed 0.5 gives 2.000000 and 0.500000.
        filter = String.format(Locale.getDefault(), filter, 1 / speed, speed);

        input = " " + input;
        filter = " " + filter;
        output = " " + output;
        // The two -map options keep only the filtered streams in zhizuo2.mp4. The filter reads
        // [0:a], so the input must have an audio stream.
        String cmd = "-i" + input + " -filter_complex" + filter + " -map [v] -map [a] -y" + output;
        // 执行 ffmpeg -i input.mp4 -filter_complex [0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a] -map [v] -map [a] -y output.mp4
        String[] commands = cmd.split(" ");
        if (commands.length != 0) {
            execFFmpegBinary(commands);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press reports RESULT_OK to the caller, including the close button, which goes
        // through here.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void onPause() {
        super.onPause();
        // Playback pauses with the screen; onResume starts it again, including after the crop and
        // trim screens.
        vv_play.pause();
    }

    public void onResume() {
        super.onResume();
        vv_play.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves playback as it was. Both request codes reload the same
        // path and ignore data.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                vv_play.setVideoPath(path);
                vv_play.start();
                break;
            case 2:
                vv_play.setVideoPath(path);
                vv_play.start();
                break;
        }
    }

    private void finishVideo() {
        // Resets the chain so that every export starts from the overlay step, even after an
        // earlier run left ffmpegStep at 100 or 101.
        ffmpegStep = 0;// ffmpegStep=0为加水印命令，ffmpegStep=1为加倍速命令
        mergeImage(path);// 将涂鸦图片合成到原视频中
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                tv_video.backPath();
                break;
            case R.id.rl_close:
                onBackPressed();
                break;
            case R.id.rl_pen:
                // Each of these four tool buttons toggles its own panel based on its current
                // visibility and forces the other three panels off.
                changePenState(ll_color.getVisibility() != View.VISIBLE);
                changeIconState(false);
                changeTextState(false);
                changeSpeedState(false);
                break;
            case R.id.rl_icon:
                changeIconState(rl_expression.getVisibility() != View.VISIBLE);
                changePenState(false);
                changeTextState(false);
                changeSpeedState(false);
                break;
            case R.id.tv_close:
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                break;
            case R.id.rl_text:
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                changePenState(false);
                changeIconState(false);
                changeSpeedState(false);
                break;
            case R.id.tv_finish:
                // The text panel closes first. A sticker is built only when text was typed, so
                // tv_tag is never empty when it is snapshotted.
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                if (et_tag.getText().length() > 0) {
                    addTextToWindow();
                }
                break;
            case R.id.tv_finish_video:
                // Export begins with the name dialog; the format dialog and the FFmpeg chain
                // follow from its button.
                showTextEditDialog();
                break;
            case R.id.rl_speed:
                changeTextState(false);
                changePenState(false);
                changeIconState(false);
                changeSpeedState(ll_progress.getVisibility() != View.VISIBLE);
                break;
            case R.id.rl_cut_size:
                changeCutState();
                break;
            case R.id.rl_cut_time:
                // Request code 2 marks the trim screen for onActivityResult.
                Intent intent = new Intent(EditVideoActivity.this, CutTimeActivity.class);
                intent.putExtra("path", path);
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Runs one FFmpeg command. Its onFinish acts as the state machine that starts the next
     * command, so the export commands run one after another. If a command is still running,
     * execute throws and the exception is caught without starting this step.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // Setting 100 here means the onFinish increment that follows gives 101, which
                    // matches no branch, so no further command starts.
                    ffmpegStep = 100;// 失败后onFinish不再执行下一步
                    gbzzjzk();
                    toast("合成失败，请重试!");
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
                    // Because the counter is incremented first, each branch handles what comes
                    // after the command that just ended.
                    ffmpegStep++;
                    if (ffmpegStep == 0) {
                    } else if (ffmpegStep == 1) {
                        String input = Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo1.mp4";
                        // At step 1 the overlay is done. A speed other than 1 goes on to the speed
                        // change; otherwise a GIF is made directly from zhizuo1.mp4, or the MP4 is
                        // copied out at once.
                        if (videoSpeed != 1) {
                            adjustVideoSpeed(input, videoSpeed);
                        } else if (isGif) {
                            // 99 makes this GIF command's onFinish arrive at 100, the completion
                            // step.
                            ffmpegStep = 99;
                            /*生成文件名为“时间戳+mz+自定义文件名”*/
                            float scvideoW = vv_play.getVideoWidth();
                            float scvideoH = vv_play.getVideoHeight();
                            float ratio = scvideoW / scvideoH;
                            float neww;
                            float newh;
                            float maxfw = 350;
                            float maxfh = 350;
                            // Caps the longer side at 350 and scales the other side by the aspect
                            // ratio; a size already within 350 is kept. Examples: 1280x720 becomes
                            // 350x196.875, cut to 350x196; 720x1280 becomes 196x350; a square
                            // 500x500 becomes 350x350; 320x240 stays as it is.
                            if (scvideoW > scvideoH) {
                                if (maxfw >= scvideoW) {
                                    neww = scvideoW;
                                    newh = scvideoH;
                                } else {
                                    neww = maxfw;
                                    newh = maxfw / ratio;
                                }
                            } else {
                                if (maxfh >= scvideoH) {
                                    neww = scvideoW;
                                    newh = scvideoH;
                                } else {
                                    neww = maxfh * ratio;
                                    newh = maxfh;
                                }
                            }
                            int neww1 = (int) neww;
                            int newh1 = (int) newh;
                            // Odd sizes are rounded down to even ones; for example, a kept 301x201
                            // becomes 300x200.
                            if (neww1 % 2 != 0) {
                                neww1 = neww1 - 1;
                            }
                            if (newh1 % 2 != 0) {
                                newh1 = newh1 - 1;
                            }
                            gifname = gettime() + "mz" + namev + ".gif";
                            // This path skips the palette steps and converts zhizuo1.mp4 straight
                            // to a 15 fps GIF. The arguments are listed one by one, so a name with
                            // spaces stays one output path.
                            String[] commands2 = {"-i", input, "-s", neww1 + "x" + newh1, "-r", "15", Hqmlxgif.getapplj() + gifname};
                            if (commands2.length != 0) {
                                execFFmpegBinary(commands2);
                            }
                        } else {
                            String shuchu=gettime() + "mz" + namev + ".mp4";
                            String shuru=Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo1.mp4";
                            // Copies the temporary file into Hqmlxgif.getapplj() under the new
                            // name, then inserts a MediaStore video row for it, stamped with the
                            // current time.
                            FileScan.copyFile(new File(shuru), new File(Hqmlxgif.getapplj() ), shuchu);
                            File file = new File( Hqmlxgif.getapplj()+shuchu);
                            ContentResolver mContentResolver = getContentResolver();
                            ContentValues values = getVideoContentValues(EditVideoActivity.this, file, System.currentTimeMillis());
                            mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            // The notice dialog's OK button finishes this screen and opens
                            // MainActivity with tab_i 1.
                            showNoticeDialog("制作成功，已保存到手机内存/Gifzzq/\n按确定键返回到软件主界面查看该视频.");
                            gbzzjzk();
                            //导出成功后展示广告
                            showAdAfterExport();
                        }
                    } else if (ffmpegStep == 2) {

                        // At step 2 the speed change is done and zhizuo2.mp4 is the input; a GIF
                        // first needs a palette made from it.
                        if (isGif) {
                            /*生成调色板图片*/
                            Hqmlxgif.getapphcgifzzsp();
                            String picturepath = Hqmlxgif.getapphcgifzzsp() + "scvideoPic.png";
                            /*生成文件名为“时间戳+mz+自定义文件名”*/
                            float scvideoW = vv_play.getVideoWidth();
                            float scvideoH = vv_play.getVideoHeight();
                            float ratio = scvideoW / scvideoH;
                            float neww;
                            float newh;
                            float maxfw = 350;
                            float maxfh = 350;
                            if (scvideoW > scvideoH) {
                                if (maxfw >= scvideoW) {
                                    neww = scvideoW;
                                    newh = scvideoH;
                                } else {
                                    neww = maxfw;
                                    newh = maxfw / ratio;
                                }
                            } else {
                                if (maxfh >= scvideoH) {
                                    neww = scvideoW;
                                    newh = scvideoH;
                                } else {
                                    neww = maxfh * ratio;
                                    newh = maxfh;
                                }
                            }
                            int neww1 = (int) neww;
                            int newh1 = (int) newh;
                            if (neww1 % 2 != 0) {
                                neww1 = neww1 - 1;
                            }
                            if (newh1 % 2 != 0) {
                                newh1 = newh1 - 1;
                            }
                            gifname = gettime() + "mz" + namev + ".gif";

                            // palettegen writes one palette PNG from zhizuo2.mp4 at the source
                            // size (scale=iw:ih). The rate is 1000/(Qjbl.jgtime/speed); for
                            // example, jgtime 100 at speed 2.0 gives 1000/50 = 20.0. Step 3 uses
                            // the same expression. The command is split on spaces, so neither path
                            // may contain one.
                            String cmd2 = "-ss " + 0.0f + " -i " + Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo2.mp4"
                                    + " -b 568k -r " + 1000.0f / (1.0f / videoSpeed * Qjbl.jgtime) + " -vf scale=iw:ih:flags=lanczos,palettegen -y " + picturepath;

                            String[] commands2 = cmd2.split(" ");
                            if (commands2.length != 0) {
                                execFFmpegBinary(commands2);
                            }
                        } else {
                            // MP4 with a speed change: the faster or slower zhizuo2.mp4 is copied
                            // out and registered in the same way as at step 1.
                            String shuchu=gettime() + "mz" + namev + ".mp4";
                            String shuru=Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo2.mp4";
                            FileScan.copyFile(new File(shuru), new File(Hqmlxgif.getapplj() ), shuchu);
                            File file = new File( Hqmlxgif.getapplj()+shuchu);
                            ContentResolver mContentResolver = getContentResolver();
                            ContentValues values = getVideoContentValues(EditVideoActivity.this, file, System.currentTimeMillis());
                            mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            showNoticeDialog("制作成功，已保存到手机内存/Gifzzq/\n按确定键返回到软件主界面查看该视频.");
                            gbzzjzk();
                            //导出成功后展示广告
                            showAdAfterExport();
                        }

                    } else if (ffmpegStep == 3) {
                        /*用调色板图片生成gif动画*/

                        String videopath = Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo2.mp4";
                        String picturepath = Hqmlxgif.getapphcgifzzsp() + "scvideoPic.png";
                        // Set before executing, so the paletteuse command's onFinish lands on the
                        // completion step.
                        ffmpegStep = 99;

                        String fname = Hqmlxgif.getapplj() + gifname;
                        // paletteuse maps zhizuo2.mp4's frames onto the palette PNG from step 2 at
                        // the same frame rate as that step; -v warning limits log output.
                        // The arguments are listed one by one, so a name with spaces stays one path.
                        String[] commands2 = {"-v", "warning", "-i", videopath, "-i", picturepath, "-r", "" + 1000.0f / (1.0f / videoSpeed * Qjbl.jgtime),
                                "-lavfi", "scale=iw:ih:flags=lanczos[x];[x][1:v]paletteuse", "-y", fname};
                        if (commands2.length != 0) {
                            execFFmpegBinary(commands2);
                        }
                    } else if (ffmpegStep == 100) {
                        // Reached only after a GIF command. The new file is announced with an
                        // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast built from gifname, not with a
                        // MediaStore insert.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Hqmlxgif.getapplj() + gifname)));
                        showNoticeDialog("制作成功，已保存到手机内存/Gifzzq/\n按确定键返回到软件主界面查看该GIF.");
                        gbzzjzk();
                        //导出成功后展示广告
                        showAdAfterExport();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }

    }

    /**
     * Prepares the FFmpeg binary for this device. Both the unsupported exception and the failure
     * callback end in the same dialog.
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

    private void showUnsupportedExceptionDialog() {
        // The dialog can't be cancelled, so its OK button, which finishes this screen, is the only
        // way out.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("device_not_supported")
                .setMessage("device_not_supported_message")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();

    }

    private void showTextEditDialog() {
        textEditDialog = new Zidydhk(this, R.layout.dhk_bjbq);
        View view = textEditDialog.mView();
        final EditText dhkbjbqet = view.findViewById(R.id.dhkbjbqet);
        Button dhkbjbqbu = view.findViewById(R.id.dhkbjbqbu);
        dhkbjbqbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dhkbjbqet.getText().toString();
                // An empty name is refused with a toast and the dialog stays open; a non-empty
                // name is stored in namev before the format choice.
                if (name.equals(""))
                    toast("内容不能为空");
                else {
                    textEditDialog.dismiss();
                    namev = name;
                    showFormatChoiceDialog();
                }
            }
        });
        textEditDialog.show();
    }

    // 自定义导出格式选择弹窗
    private void showFormatChoiceDialog() {
        formatChoiceDialog= new Zidydhk(this, R.layout.dhk_xzfjlx);
        View view = formatChoiceDialog.mView();
        Button dhk_xzfil_zt = view.findViewById(R.id.dhk_xzfil_zt);//生成为GIF
        dhk_xzfil_zt.setText("生成为GIF");
        dhk_xzfil_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isGif is set before finishVideo because the onFinish steps read it. kqzzjzk(...)
                // is called before the chain starts, and gbzzjzk() is called wherever the chain
                // ends.
                formatChoiceDialog.dismiss();
                kqzzjzk("生成GIF中...", "正在处理GIf,请耐心等待几分钟!");
                isGif=true;
                finishVideo();
            }
        });
        Button dhk_xzfil_tp = view.findViewById(R.id.dhk_xzfil_tp);//生成为视频
        dhk_xzfil_tp.setText("生成为视频");
        dhk_xzfil_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatChoiceDialog.dismiss();
                kqzzjzk("生成视频中...", "正在处理视频,请耐心等待几分钟!");
                isGif=false;
                finishVideo();
            }
        });
        formatChoiceDialog.show();
    }

    /**
     * Milliseconds since the epoch as text, used as the file name prefix so that names differ
     * between exports.
     */
    private String gettime() {
        return System.currentTimeMillis() + "";
    }

    /**
     * 将指定路径的视频转换为ContentValues
     *
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        // The same timestamp goes into the taken, modified and added columns. SIZE is read from
        // the file at call time, so the copy has to be finished before this is called.
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.VideoColumns.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Video.VideoColumns.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Video.VideoColumns.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.VideoColumns.SIZE, paramFile.length());

        return localContentValues;
    }

    //提示弹窗
    private void showNoticeDialog(String tx) {
        // OK dismisses the dialog, finishes this screen and opens MainActivity with tab_i 1.
        noticeDialog = new Zidydhk(this, R.layout.dhk_ts);
        View view = noticeDialog.mView();
        TextView dhk_ts_text = view.findViewById(R.id.dhk_ts_text);
        dhk_ts_text.setText(tx);
        Button dhk_ts_qd = view.findViewById(R.id.dhk_ts_qd);
        dhk_ts_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                finish();
                Intent intent=new Intent(EditVideoActivity.this, MainActivity.class);
                intent.putExtra("tab_i",1);
                startActivity(intent);
            }
        });
        noticeDialog.show();
    }

    /*广告*/

    private UnifiedInterstitialAD getIAD() {
        // On the first call iad is null, so the && short-circuits and posId, still null, is never
        // read. A different position id closes and destroys the old ad before a new one is created
        // with this activity as its listener.
        String pos_id = getPosID();//获取广告位ID
        if (this.iad != null && posId.equals(pos_id)) {
            return this.iad;
        }
        this.posId = pos_id;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            this.iad = new UnifiedInterstitialAD(this, pos_id, this);
        }
        return this.iad;
    }

    private void setVideoOption() {
        // Default video options; this must come after getIAD because it dereferences iad.
        this.iad.setVideoOption(new VideoOption.Builder().build());
    }

    private void showAD() {
        // Like close below, this does nothing while iad is null.
        if (this.iad != null) {
            this.iad.show();
        }
    }

    private void showAsPopup() {
        if (this.iad != null) {
            this.iad.showAsPopupWindow();
        }
    }

    private void close() {
        if (this.iad != null) {
            this.iad.close();
        }
    }

    public void onVideoCached() {
        Log.i("ContentValues", "onVideoCached");
    }

    /**
     * 广告成功加载的回调
     * <p>
     * 视频类型素材时设置视频监听
     */
    public void onADReceive() {
        // Pattern type 2 gets this activity as its media listener, so the onVideo callbacks below
        // fire only for that type.
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
    }

    public void onNoAD(AdError error) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
    }

    public void onADExposure() {
        Log.i("ContentValues", "onADExposure");
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
        Log.i("ContentValues", "onADLeftApplication");
    }

    public void onADOpened() {
        Log.i("ContentValues", "onADOpened");
    }

    public void onADClosed() {
        Log.i("ContentValues", "onADClosed");
    }

    public void onVideoInit() {
        Log.i("ContentValues", "onVideoInit");
    }

    public void onVideoLoading() {
        Log.i("ContentValues", "onVideoLoading");
    }

    public void onVideoReady(long duration) {
        Log.i("ContentValues", "onVideoReady, duration = " + duration);
    }

    public void onRenderSuccess() {
        Log.i("ContentValues", "onRenderSuccess，建议在此回调后再调用展示方法");
    }

    public void onRenderFail() {
        Log.i("ContentValues", "onRenderFail");
    }

    public void onVideoStart() {
        Log.i("ContentValues", "onVideoStart");
    }

    public void onVideoPause() {
        Log.i("ContentValues", "onVideoPause");
    }

    public void onVideoComplete() {
        Log.i("ContentValues", "onVideoComplete");
    }

    public void onVideoError(AdError error) {
        Log.i("ContentValues", "onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    public void onVideoPageOpen() {
        Log.i("ContentValues", "onVideoPageOpen");
    }

    public void onVideoPageClose() {
        Log.i("ContentValues", "onVideoPageClose");
    }

    /*codeId:广告位ID*/
    private void loadExpressAd_CP(String codeId) {
        // Requests a full-screen video ad with a 500x500 express size. Loading is asynchronous,
        // and the ad object is kept in mTTAd_cp for showFullScreenAd.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("gifzzq_cp", "load error : " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mTTAd_cp = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // Set once the ad's video has been cached.
                mIsLoaded = true;
            }
        });
    }

    private void showFullScreenAd() {
        if (mTTAd_cp != null) {
            // Shows the stored ad over this activity; the null listener means no show callbacks
            // come back.
            mTTAd_cp.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            Log.i("gifzzq_cp", "未加载插屏广告");
        }
    }

    /**
     * getIAD compares this id with posId to decide whether to reuse the interstitial.
     */
    private String getPosID() {
        return "YOUR_GDT_POS_ID";
    }
}
