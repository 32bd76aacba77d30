/*
 * Lets the user choose a time range and a crop rectangle on a video, then saves that range as a
 * series of cropped PNG frames. onCreate reads the video path from the intent, wires the views and
 * starts a polling thread that seeks back to startTime whenever playback nears endTime. Once the
 * TextureView's surface exists, initMediaPlay prepares a looping MediaPlayer. When it is prepared,
 * the preview is sized and seven thumbnails load, and playback starts after them. Dragging the
 * thumbnail borders updates startTime and endTime through changeTime, and the finish button runs
 * cutgetbit, which extracts, crops and saves frames, adds their paths to Gifzz.gifzz_ZtLj and
 * closes the screen.
 */
package com.dorvitix.gifzzq.gifzz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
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
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.GetBitmap;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.CutView;
import com.dorvitix.gifzzq.paishesp.bianjisp.ThumbnailView;

import java.io.IOException;

/**
 * 用于视频截取
 * 视频裁剪部分
 */

public class Videojj extends BaseActivity
{

    /**
     * Overlay whose cut rectangle, read through getCutArr, sets the crop applied to every
     * extracted frame.
     */
    private CutView cv_video;

    private RelativeLayout rl_close;

    private TextView tv_finish_video;

    private TextureView textureView;

    private RelativeLayout rl_video;

    private LinearLayout ll_thumbnail;
    private ThumbnailView thumbnailView;


    /**
     * Created in initMediaPlay, read by the polling thread and the UI, and released by the polling
     * thread once the screen is destroyed.
     */
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    /**
     * Display size in pixels, used to turn the preview's position into margins for cv_video.
     */
    private int windowWidth;
    private int windowHeight;

    /**
     * Set in onPrepared; videoDuration is in milliseconds and stays 0 until the player is
     * prepared, which onResume and changeTime check.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoDuration;

    /**
     * Selected range in milliseconds: 0 and the full duration after prepare, then recalculated
     * from the thumbnail borders.
     */
    private int startTime;
    private int endTime;

    /**
     * Pixel sizes of the dp30 and dp50 dimensions, subtracted as fixed amounts when computing
     * cv_video's right and bottom margins.
     */
    private int dp30;
    private int dp50;

    /**
     * Used as a string by MediaPlayer and parsed as a Uri by each MediaMetadataRetriever.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videojj);
        ButterKnife.bind(this);

        // Read before initUI, because the layout listener registered there uses these sizes.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        dp30 = (int) getResources().getDimension(R.dimen.dp30);
        dp50 = (int) getResources().getDimension(R.dimen.dp50);

        path = getIntent().getStringExtra("path");
        initUI();

        // 播放到截取结束位置时跳回截取开始位置
        new Thread()
        {
            @Override
            public void run()
            {
                // Polls until the screen is destroyed. It reads mMediaPlayer, startTime and
                // endTime, which the UI thread writes.
                while (!isDestroyed())
                {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                    {
                        int current = mMediaPlayer.getCurrentPosition();
                        // The 110 ms margin is wider than the 100 ms sleep, so with endTime 5000
                        // the seek fires at any position from 4890 on, before playback can run
                        // past endTime between two polls.
                        if (current >= endTime - 100 - 10)
                        {
                            mMediaPlayer.seekTo(startTime);
                        }
                    }
                    try
                    {
                        Thread.sleep(100);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The player and its Surface are released here, after the last poll, so no poll
                // touches a released player.
                if (mMediaPlayer != null)
                {
                    mMediaPlayer.release();
                }
                if (mSurface != null)
                {
                    mSurface.release();
                }
            }
        }.start();
    }

    /**
     * Binds the views and registers listeners; player setup waits for the surface listener, so
     * nothing plays before the TextureView has a surface.
     */
    private void initUI()
    {

        cv_video=findViewById(R.id.cv_video);
        rl_close=findViewById(R.id.rl_close);
        tv_finish_video=findViewById(R.id.tv_finish_video);
        textureView=findViewById(R.id.textureView);
        rl_video=findViewById(R.id.rl_video);
        ll_thumbnail=findViewById(R.id.ll_thumbnail);
        thumbnailView=findViewById(R.id.thumbnailView);


        //点击关闭截取
        rl_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        //点击完成开始截取帧图
        tv_finish_video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                cutgetbit();
            }
        });
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
            {
              @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
               {
                // The player is built here because setSurface needs a Surface wrapping this
                // SurfaceTexture.
                initMediaPlay(surface);
               }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
                {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
                {
                    // Returning false tells TextureView not to release the SurfaceTexture itself.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface)
                {

                }

            });
            //视频截取界面视频播放区域的位置改变时，修改圈圈位置
            textureView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                        int oldRight, int oldBottom)
            {
                // Left and top are the preview's offsets; right and bottom are its distance to the
                // window edges minus the fixed dp amounts; the last argument is the GIF view's
                // width to height ratio.
                cv_video.setMargin(textureView.getLeft(), textureView.getTop()
                 ,windowWidth - textureView.getRight()-dp30-dp30,windowHeight
                -textureView.getBottom()-dp30-dp50-dp30-dp50,Gifzz.gifzz_imview_w/(float)Gifzz.gifzz_imview_h);
            }
        });
        //视频截取界面小圈圈移动时，更新截取开始和结束时间
           thumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener()
        {
            @Override
             public void OnScrollBorder(float leftInterval, float rightInterval)
            {
            // The new times are read from thumbnailView in changeTime, not from these parameters.
            changeTime();
            }

            @Override
            public void onScrollStateChange()
            {
                changeVideoPlay();
            }
        });
    }


    /**获取编辑的图片
     */
    private Bitmap cropFrame(Bitmap frame)
    {
        Bitmap cutbit = null;
        if (frame != null)
        {
            frame = GetBitmap.setSizebitmap(frame, 800);

            // Maps the cut rectangle from CutView coordinates to fractions of its rect, then to
            // pixels of the resized bitmap. A left of 100 in a 500 wide rect is 0.2, which is x
            // 160 on an 800 wide bitmap.
            float[] cutArr = cv_video.getCutArr();
            float left = cutArr[0];
            float top = cutArr[1];
            float right = cutArr[2];
            float bottom = cutArr[3];
            int rectWidth = cv_video.getRectWidth();
            int rectHeight = cv_video.getRectHeight();
            float scaleLeft = left / rectWidth;
            float scaleTop = top / rectHeight;
            int x = (int) (scaleLeft * frame.getWidth());
            int y = (int) (scaleTop * frame.getHeight());
            // The width is the right fraction minus the left one: a right of 400 in a 500 wide
            // rect is 0.8, and 0.8 − 0.2 on an 800 wide bitmap gives 480.
            int cutWidth = (int) (((right / rectWidth) - scaleLeft) * frame.getWidth());
            int cutHeight = (int) (((bottom / rectHeight) - scaleTop) * frame.getHeight());
            cutbit = GetBitmap.caijianBit(frame, x, y, cutWidth, cutHeight);
        }
        return cutbit;
    }

    //对选中的位图进行裁剪，并保存在指定位置
    private void cutgetbit()
    {
        // kqzzjzk opens the progress dialog before any work starts; gxzzjzk updates it and gbzzjzk
        // closes it.
        kqzzjzk("\u622a\u53d6\u6862\u56fe\u4e2d", "\u6b63\u5728\u5904\u7406\u89c6\u9891\u4e2d(0/100)");
        // Pausing stops the preview from looping and seeking while frames are extracted.
        mMediaPlayer.pause();
        // With a range of 5100 ms and Qjbl.jgtime 200, frameCount is 25 and frameInterval 204, so
        // integer division spreads the frames over the whole range rather than stepping exactly by
        // jgtime.
        final int frameCount = (endTime - startTime) / Qjbl.jgtime;
        final int frameInterval = (endTime - startTime) / frameCount;
        new AsyncTask<Void, Integer, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... voids)
            {
                // A separate retriever reads frames, so extraction does not disturb the player.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();

                mmr.setDataSource(Videojj.this, Uri.parse(path));
                for (int i = 0; i < frameCount; i++)
                {
                    // Reports the index before extracting, so the dialog shows i of frameCount while
                    // that frame is being processed.
                    this.publishProgress(i);
                   // Times at or past the video's end are skipped, so no frame is requested beyond
                   // the duration.
                   if (startTime + (frameInterval * i) < videoDuration)
                    {
                        // getFrameAtTime takes microseconds; multiplying by 1000L does the
                        // conversion in long arithmetic.
                        Bitmap bitmap = mmr.getFrameAtTime((startTime + (frameInterval * i)) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                        if (bitmap != null)
                        {
                            Bitmap cropped = cropFrame(bitmap);//裁剪位图
                            // The name joins the current milliseconds and the index, so frames
                            // saved in one run differ at least by index.
                            String savedPath = FileScan.bcphoto(cropped, Hqmlxgif.getapphcgifzzzt(), gettime() + "_" + i + ".png");
                            if (savedPath != null)
                            {
                                // Only frames that were saved add a path to the shared list, so
                                // the list can be shorter than frameCount.
                                Gifzz.gifzz_ZtLj.add(savedPath);
                            }
                        }
                    }
                }
                try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }//释放
                return true;
            }


            @Override
            protected void onProgressUpdate(Integer... values)
            {
                super.onProgressUpdate(values);
                gxzzjzk("\u6b63\u5728\u5904\u7406\u89c6\u9891\u4e2d(" + values[0] + "/" + frameCount + ")");
            }

            @Override
            protected void onPostExecute(Boolean aBoolean)
            {
                gbzzjzk();
                // The saved paths stay in Gifzz.gifzz_ZtLj after this screen closes.
                finish();//结束当前界面
            }
        }.execute();
    }

    /**
     * Current time in milliseconds as a string, used as the file name prefix for saved frames.
     */
    private String gettime()
    {
        return System.currentTimeMillis() + "";
    }



    /**
     * Computed once when the activity is constructed, from the Hqmlxgif.getapphcpslj() directory,
     * a "zhizuo/" subfolder and the timestamp at that moment.
     */
    String output = Hqmlxgif.getapphcpslj() + "zhizuo/" + System.currentTimeMillis() + ".mp4";


    /**
     * Closes the screen on a message whose what is 0x301; any other message is ignored.
     */
    private Handler mHandlerb = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0x301)
            {
                finish();
            }
        }
    };



    //改变时间
    private void changeTime()
    {
        // A left border at 150 px on a 600 px strip is 0.25, so a 20000 ms video gives startTime
        // 5000.
        float firstFraction = thumbnailView.getLeftInterval() / ll_thumbnail.getWidth();
        startTime = (int) (videoDuration * firstFraction);
        float secondFraction = thumbnailView.getRightInterval() / ll_thumbnail.getWidth();
        endTime = (int) (videoDuration * secondFraction);
        // Seeking waits until the duration is known, since before that the times computed above
        // are all 0.
        if (mMediaPlayer != null && videoDuration != 0)
        {
            mMediaPlayer.seekTo(startTime);
        }
    }

    //改变视频播放
    private void changeVideoPlay()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.seekTo(startTime);
        }
    }

    //初始化视频展示大小
    private void initVideoSize()
    {
        float videoProportion = videoWidth * 1.0f / videoHeight;
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        // The preview fits inside its area (rl_video), and the height keeps the video's aspect
        // ratio.
        layoutParams.width = Math.min(rl_video.getWidth(), (int) (rl_video.getHeight() * videoProportion));
        layoutParams.height = (int) (layoutParams.width / videoProportion);
        textureView.setLayoutParams(layoutParams);

        // 最小间隔
        int minInterval = (int) (500 * 1.0f / videoDuration * thumbnailView.getWidth());
        thumbnailView.setMinInterval(minInterval);
    }


    /**
     * Created on the UI thread, so it applies thumbnails there; arg1 is the cell index and obj the
     * bitmap, and a missing cell or null bitmap is skipped.
     */
    private Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            ImageView image = (ImageView) ll_thumbnail.getChildAt(msg.arg1);
            Bitmap bitmap = (Bitmap) msg.obj;
            if (image != null && bitmap != null)
            {
                image.setImageBitmap(bitmap);
            }
        }
    };

    private void initThumbs()
    {
        // videoDuration / 7 is in milliseconds and truncated before the ×1000 to microseconds:
        // 10000 ms gives 1428, so 1428000 µs.
        final long interval = videoDuration / 7 * 1000;
        // The strip is split into seven equal cells; any remainder of the division is left
        // uncovered.
        final int thumbnailWidth = ll_thumbnail.getWidth() / 7;
        for (int i = 0; i < 7; i++)
        {// 视频总长分成7份，每份一张缩略图
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    thumbnailWidth, ViewGroup.LayoutParams.MATCH_PARENT);// 所有都填满就行
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            ll_thumbnail.addView(imageView);
        }

        new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                kqzzjzk("\u52a0\u8f7d","\u6b63\u5728\u52a0\u8f7d\u89c6\u9891...");
            }

            @Override
            protected Boolean doInBackground(Void... strings)
            {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();

                mmr.setDataSource(Videojj.this, Uri.parse(path));
                for (int i = 0; i < 7; i++)
                {
                    // Frames are taken at 0, interval, … up to six intervals, so the first cell
                    // shows the video's start.
                    Bitmap bitmap = mmr.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST);

                    // Scales and crops the frame to the cell's size; OPTIONS_RECYCLE_INPUT lets
                    // the source bitmap be recycled.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbnailWidth, ll_thumbnail.getHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    // Bitmaps are handed to myHandler because the ImageViews must be updated on
                    // the UI thread.
                    Message message = myHandler.obtainMessage();
                    message.obj = bitmap;
                    message.arg1 = i;
                    myHandler.sendMessage(message);
                }
                try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean)
            {
                gbzzjzk();
                // Playback starts only after every thumbnail has been queued, unless the screen
                // has closed meanwhile and its player is released.
                if (!isDestroyed())
                {
                    mMediaPlayer.start();
                }
            }
        }.execute();
    }

    /**
     * On any exception during setup the user sees a toast and the screen closes.
     */
    private void initMediaPlay(SurfaceTexture texture)
    {
        try
        {

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mSurface = new Surface(texture);
            mMediaPlayer.setSurface(mSurface);
            // Looping keeps playback going; the polling thread keeps it inside the selected range.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // These values exist only once the player is prepared, which is why the size
                    // and thumbnail setup is started from here.
                    videoDuration = mMediaPlayer.getDuration();
                    videoWidth = mMediaPlayer.getVideoWidth();
                    videoHeight = mMediaPlayer.getVideoHeight();

                    startTime = 0;
                    endTime = videoDuration;
                    initVideoSize();
                    initThumbs();
                }
            });
            // Returns at once; the listener above runs after preparation completes.
            mMediaPlayer.prepareAsync();
        } catch (Exception e)
        {
            e.printStackTrace();
            toast("视频无法打开！");
            finish();
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // A non-zero duration means onPrepared has run, so start is not called on an unprepared
        // player.
        if (mMediaPlayer != null && videoDuration != 0)
        {
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onPause()
    {
        // Pauses only a playing player, so onResume can start it again.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            mMediaPlayer.pause();
        }
        super.onPause();
    }
}
