/*
 * Lets the user choose a frame range and a crop box on a GIF, then saves the cropped frames as PNG
 * files. The GIF named by the "path" extra is decoded frame by frame into PNG files, and their
 * paths collect in framePaths. Meanwhile a daemon Timer posts message 1537 to myHandler on every
 * tick, and the preview loops over frames startTime up to endTime. When decoding ends, seven
 * thumbnail slots are filled, the preview is sized to the GIF's aspect and the CutView is bounded
 * by it. Moving the thumbnail borders recomputes the range; the finish button crops each frame in
 * it, adds the saved paths to Gifzz.gifzz_ZtLj and closes the activity.
 */
package com.dorvitix.gifzzq.gifzz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.Gifzz;
import com.dorvitix.gifzzq.Qjbl;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.fjgif.GifDecoder;
import com.dorvitix.gifzzq.fjgif.GifDecoderAction;
import com.dorvitix.gifzzq.fjgif.IO;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.GetBitmap;
import com.dorvitix.gifzzq.gongju.Gongju;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.CutView;
import com.dorvitix.gifzzq.paishesp.bianjisp.ThumbnailView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the GifDecoderAction of the decoder built in initData, so decoding progress
 * arrives through parseOk.
 */
public class Gifjj extends BaseActivity implements GifDecoderAction {
    private RelativeLayout rl_close;
    private TextView tv_finish_video;
    private ImageView frameView;
    private RelativeLayout rl_video;
    private ThumbnailView thumbnailView;
    private CutView cv_video;
    private LinearLayout ll_thumbnail;

    /**
     * Read once in onCreate and used only to derive the CutView margins once thumbnails are
     * loaded.
     */
    private int windowHeight;
    private int windowWidth;
    /**
     * Taken from the first thumbnail bitmap, so they give the frame's aspect as loaded rather than
     * the file's declared size.
     */
    private int videoWidth;
    private int videoHeight;
    private String path;
    private int dp30;
    private int dp50;
    /**
     * Inclusive; stays 0 until the user moves the left border.
     */
    private int startTime;//  起始帧序号
    /**
     * Exclusive; 0 while decoding, which makes the preview wrap straight back to startTime, then
     * set to the frame count.
     */
    private int endTime;//  结束帧序号
    GifDecoder gifDecoder;
    /**
     * Each decoded frame's PNG path in decode order, so list index equals frame index while
     * decoding succeeds.
     */
    private ArrayList<String> framePaths = new ArrayList<>();
    /**
     * Index of the next frame the preview will show.
     */
    private int currentFrame = 0;
    /**
     * Built lazily in startFrameTimer and dropped in cutgetbit, because a cancelled task cannot be
     * scheduled again.
     */
    private MyTimerTask task = null;
    private Timer timer = new Timer(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gifjj);
        ButterKnife.bind(this);
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        dp30 = (int) getResources().getDimension(R.dimen.dp30);
        dp50 = (int) getResources().getDimension(R.dimen.dp50);
        path = getIntent().getStringExtra("path");
        initData();
        initUI();
    }

    /**
     * 数据初始化部分
     */
    private void initData() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                kqzzjzk("分解", "正在分解GIF...");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Empties the decode directory so it holds only this GIF's frames before new PNGs
                // are written into it.
                FileScan.deleteDirectoryContent(Hqmlxgif.getapphcgifzzfj());
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // With no path nothing is decoded, so framePaths stays empty and no thumbnails are
                // built.
                if(path!=null){
                    gifDecoder = new GifDecoder(IO.readStream(path), Gifjj.this);
                    gifDecoder.start();
                } else {
                    gbzzjzk();
                    toast("没有选择GIF！");
                }
            }
        }.execute();
    }

    /**
     * UI初始化部分
     */
    private void initUI() {
        cv_video = findViewById(R.id.cv_video);
        rl_close = findViewById(R.id.rl_close);
        tv_finish_video = findViewById(R.id.tv_finish_video);
        frameView = findViewById(R.id.textureView);
        rl_video = findViewById(R.id.rl_video);
        ll_thumbnail = findViewById(R.id.ll_thumbnail);
        thumbnailView = findViewById(R.id.thumbnailView);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_finish_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutgetbit();
            }
        });
        thumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float leftInterval, float rightInterval) {
                changeTime();
            }

            @Override
            public void onScrollStateChange() {

            }
        });
        // The timer starts before any frame exists; ticks do nothing until framePaths has an
        // entry.
        startFrameTimer();
    }
    private void startFrameTimer(){
        if(task==null){
            task = new MyTimerTask();
        }
        // First tick runs at once, then one every Qjbl.jgtime milliseconds measured from the end
        // of the previous run.
        timer.schedule(task, 0, Qjbl.jgtime*1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the preview timer's thread, including the unscheduled Timer that cutgetbit leaves.
        timer.cancel();
    }
    @Override
    public void parseOk(boolean parseStatus, int frameIndex) {
        // Any index other than -1 means one more decoded frame is ready to be taken with next().
        if (frameIndex != -1) {
            try {
                // Named by frame index, so frame 3 becomes 3.png in the decode directory.
                String path = FileScan.bcphoto(gifDecoder.next().image, Hqmlxgif.getapphcgifzzfj(), frameIndex + ".png");
                framePaths.add(path);
            } catch (final Exception e) {
                // A failed save stops handling this frame and reports 1539, which ends the busy
                // state with the frames saved so far.
                Message message = new Message();
                message.what = 1539;
                myHandler.sendMessage(message);
                return;
            }
        }
        // -1 marks the end of decoding; the decoder is released and the main thread is told via
        // 1538.
        if (frameIndex == -1) {
            if (gifDecoder != null){
                gifDecoder.free();
                gifDecoder = null;
            }
            Message message = new Message();
            message.what = 1538;
            myHandler.sendMessage(message);
        }
    }

    /**
     * 我的handler：1537 播放下一帧，1538 分解完成，1539 分解失败
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With startTime 5 and endTime 30 the preview shows frames 5 through 29 and then
            // returns to 5; if endTime is not above startTime it stays on startTime.
            if (msg.what == 1537) {
                try {
                    if (frameView != null && framePaths.size() > 0) {
                        // startTime can equal the frame count when the left border is at the far
                        // end, so the index is checked before it is used.
                        if (currentFrame < framePaths.size()) {
                            frameView.setImageURI(Gongju.getImageStreamFromExternal(Gifjj.this, framePaths.get(currentFrame)));
                        }
                        currentFrame++;
                        if (currentFrame >= endTime) {
                            currentFrame = startTime;
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
            if(msg.what == 1538){
                gbzzjzk();
                // Selects the whole GIF by default, matching startTime 0.
                endTime = framePaths.size();
                initThumbs();
            }
            if(msg.what == 1539){
                gbzzjzk();
                // After a failure the range and thumbnails cover only the frames decoded before
                // it.
                endTime = framePaths.size();
                toast("分解失败！");
                initThumbs();
            }
        }
    };


    private void initThumbs() {
        // Spacing between sampled frames; 20 frames give 2, so slots show frames 0, 2, 4 up to 12.
        int selectedInterval = framePaths.size() / 7;
        // Each of the seven slots gets an equal share of the strip's current width.
        int thumbWidth = ll_thumbnail.getWidth() / 7;
        for (int i = 0; i < 7; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            ll_thumbnail.addView(imageView);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                kqzzjzk("加载", "正在加载GIF桢图...");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // 没有分解出任何帧时无缩略图可加载
                if (framePaths.isEmpty()) {
                    return false;
                }
                for (int i = 0; i < 7; i++) {
                    Bitmap thumb = null;
                    if (i < framePaths.size()) {
                        // With fewer than 7 frames the spacing is 0, so every filled slot shows
                        // frame 0; for 5 frames, slots 0 to 4 show frame 0.
                        thumb = GetBitmap.strgetbit(framePaths.get(i*selectedInterval), 300*3*1.0f);
                        // Only the first sampled frame sets the size used for the preview's
                        // aspect.
                        if(i==0){
                            videoWidth = thumb.getWidth();
                            videoHeight = thumb.getHeight();
                        }
                    } else {
                        // Slots past the frame count repeat the last frame, so with 5 frames slots
                        // 5 and 6 show frame 4.
                        thumb = GetBitmap.strgetbit(framePaths.get(framePaths.size() - 1), 300*3*1.0f);
                    }
                    // Bitmaps go through thumbHandler so the slot views are only touched on the main
                    // thread; arg1 is the slot index.
                    Message message = thumbHandler.obtainMessage();
                    message.obj = thumb;
                    message.arg1 = i;
                    thumbHandler.sendMessage(message);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                gbzzjzk();
                initVideoSize();
                // The crop box is set from the preview's bounds once its new size has been laid out.
                frameView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Margins come from the preview's edges inside its parent, minus fixed dp
                        // offsets, and the box keeps the aspect Gifzz.gifzz_imview_w to
                        // Gifzz.gifzz_imview_h.
                        cv_video.setMargin(frameView.getLeft(), frameView.getTop(), windowWidth - frameView.getRight() - dp30 - dp30,
                                windowHeight - frameView.getBottom() - dp30 - dp50 - dp30 - dp50,
                                ((float) Gifzz.gifzz_imview_w)/((float) Gifzz.gifzz_imview_h));
                    }
                });
            }
        }.execute();
    }

    private Handler thumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageView item = (ImageView) ll_thumbnail.getChildAt(msg.arg1);
            Bitmap bitmap = (Bitmap) msg.obj;
            if (item != null && bitmap != null) {
                item.setImageBitmap(bitmap);
            }
        }
    };


    private void changeTime() {
        // Border positions become fractions of the strip; with a 700 px strip, borders at 100 and
        // 600 and 35 frames give startTime 5 and endTime 30.
        float scaleLeft = thumbnailView.getLeftInterval() / ll_thumbnail.getWidth();
        startTime = (int) (scaleLeft * framePaths.size());
        float scaleRight = thumbnailView.getRightInterval() / ll_thumbnail.getWidth();
        endTime = (int) (scaleRight * framePaths.size());
        // Keeps endTime a valid exclusive bound when the right border reaches past the strip.
        if(endTime > framePaths.size()){
            endTime = framePaths.size();
        }
        // Restarts playback at the new range's first frame so it never shows frames outside it.
        currentFrame = startTime;
    }

    private void initVideoSize() {
        // Width over height; a 400x300 GIF gives about 1.33.
        float w = (videoWidth * 1f) / ((float) videoHeight);
        ViewGroup.LayoutParams layoutParams = frameView.getLayoutParams();
        // The preview fits inside its area (rl_video) at the GIF's aspect.
        layoutParams.width = Math.min(rl_video.getWidth(), (int) (rl_video.getHeight() * w));
        // In a 1000x800 area a 400x300 GIF gets 1000x750, and a 300x400 GIF gets 600x800.
        layoutParams.height = (int) (layoutParams.width / w);
        frameView.setLayoutParams(layoutParams);
    }

    /**
     * 裁剪帧图
     */
    private void cutgetbit() {
        kqzzjzk("截取桢图中","正在处理GIF中(0/100)");
        // A cancelled Timer or TimerTask cannot be scheduled again. Both are therefore replaced,
        // and the preview stays stopped while frames are cut; onDestroy cancels the new Timer.
        timer.cancel();
        timer = null;
        timer = new Timer(true);
        task = null;
        // Frame count of the range, shown as the denominator of the progress text.
        final int frameTotal = endTime - startTime;
        new AsyncTask<Void, Integer, Boolean>(){

            @Override
            protected Boolean doInBackground(Void... voids) {
                for (int frameCount = startTime; frameCount < endTime; frameCount++) {
                    // Progress counts from 0, so the last update shows one less than frameTotal
                    // before the activity closes.
                    publishProgress(frameCount - startTime);
                    // Indices outside framePaths are skipped instead of read.
                    if(frameCount>=0&&frameCount<framePaths.size()){
                        Bitmap originBit = GetBitmap.strgetbit(framePaths.get(frameCount),300*3*1.0f);
                        if(originBit!=null){
                            // A timestamp prefix keeps names from a later run from matching
                            // earlier ones in the output directory.
                            String savedPath = FileScan.bcphoto(cropFrame(originBit), Hqmlxgif.getapphcgifzzzt(),gettime()+"_"+frameCount+".png");
                            if (savedPath!=null){
                                Gifzz.gifzz_ZtLj.add(savedPath);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                gxzzjzk("正在处理GIF中("+values[0]+"/"+frameTotal+")");
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                gbzzjzk();
                // The activity closes only after every frame in the range has been handled.
                finish();
            }
        }.execute();
    }
    private String gettime(){
        return System.currentTimeMillis()+"";
    }

    private Bitmap cropFrame(Bitmap frame) {
        Bitmap bitmap=null;
        if(frame!=null){
            // The frame is resized first, so the crop fractions apply to the resized bitmap.
            bitmap = GetBitmap.setSizebitmap(frame,3*150);
            float[] cutArr = cv_video.getCutArr();
            float left = cutArr[0];
            float top = cutArr[1];
            float right = cutArr[2];
            float bottom = cutArr[3];
            // Crop edges become fractions of the CutView rectangle; a 500x400 rectangle with cut
            // 100,100,400,300 gives 0.2, 0.25, 0.8, 0.75, which on a 1000x800 bitmap crops 600x400
            // at 200,200.
            float scaleLeft = left / (cv_video.getRectWidth() * 1f);
            float scaleTop = top / (cv_video.getRectHeight() * 1f);
            float scaleRight = right / (cv_video.getRectWidth() * 1f);
            float scaleBottom = bottom / (cv_video.getRectHeight() * 1f);
            int w = (int) ((scaleRight - scaleLeft) * bitmap.getWidth());
            int h = (int) ((scaleBottom - scaleTop) * bitmap.getHeight());
            bitmap = GetBitmap.caijianBit(bitmap, (int) (scaleLeft * bitmap.getWidth()), (int) (scaleTop *
                    bitmap.getHeight()), w, h);
        }
        return bitmap;
    }
    /**
     * Runs on the Timer's thread and only sends 1537, so the frame change itself happens in
     * myHandler.
     */
    class MyTimerTask extends TimerTask{
        @Override
        public void run(){
            Message message = new Message();
            message.what = 1537;
            myHandler.sendMessage(message);
        }
    }
}
