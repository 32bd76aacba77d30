/*
 * Lets the user pick a time span of the video at "path" on a thumbnail strip and cuts it out with
 * FFmpeg through CutSizeActivity.rewriteVideo. When the player is prepared, the duration is read,
 * the span is reset to the whole video, the minimum span is set and seven thumbnails are loaded on
 * a worker thread. Border drags update startTime and endTime, and the end of a drag seeks playback
 * to the new start.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.R;

import java.io.File;

/**
 * 截取视频时段：缩略图条上盖一个选段控件(ThumbnailView)，按完成后用FFmpeg截出所选的开始到
 * 结束，结果覆盖"path"处的视频文件，返回RESULT_OK。
 */
public class CutTimeActivity extends BaseActivity {
    private MyVideoView vv_play;
    private LinearLayout ll_thumbnail;
    private ThumbnailView thumbnailView;
    private String path;
    /**
     * All three are milliseconds; videoDuration stays 0 until the player is prepared.
     */
    private int videoDuration, startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cut_time);
        path = getIntent().getStringExtra("path");
        vv_play = findViewById(R.id.vv_play);
        ll_thumbnail = findViewById(R.id.ll_thumbnail);
        thumbnailView = findViewById(R.id.thumbnailView);
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_finish_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutVideo();
            }
        });
        //拖动选段边框时更新开始和结束时间，松手后从开始处播放
        thumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float leftInterval, float rightInterval) {
                // Border positions are pixels along the strip: with a 10000 ms video and a 700 px
                // strip, a left border at 140 px gives startTime 2000.
                startTime = (int) (videoDuration * leftInterval / ll_thumbnail.getWidth());
                endTime = (int) (videoDuration * rightInterval / ll_thumbnail.getWidth());
            }

            @Override
            public void onScrollStateChange() {
                vv_play.seekTo(startTime);
            }
        });
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vv_play.setLooping(true);
                videoDuration = vv_play.getDuration();
                startTime = 0;
                endTime = videoDuration;
                // 最短截取0.5秒
                thumbnailView.setMinInterval((int) (500 * 1.0f / videoDuration * thumbnailView.getWidth()));
                initThumbs();
                vv_play.start();
            }
        });
        vv_play.setVideoPath(path);
    }

    //视频总长分成7份，每份一张缩略图
    private void initThumbs() {
        final int thumbnailWidth = ll_thumbnail.getWidth() / 7;
        final int thumbnailHeight = ll_thumbnail.getHeight();
        // The int division happens before widening to long, and the result is in microseconds, the
        // unit getFrameAtTime takes: 10000 ms gives 1428 * 1000 = 1428000 µs between frames.
        final long interval = videoDuration / 7 * 1000L;
        for (int i = 0; i < 7; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // Placeholders are added on the UI thread first, so the worker can fill child i by its
            // index later.
            ll_thumbnail.addView(imageView);
        }
        new Thread() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(path);
                    for (int i = 0; i < 7; i++) {
                        // OPTION_CLOSEST_SYNC takes the nearest key frame rather than an exact
                        // one; a frame that cannot be read leaves its placeholder gray.
                        Bitmap bitmap = mmr.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (bitmap == null) {
                            continue;
                        }
                        // OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled
                        // thumbnail has been made.
                        final Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, thumbnailWidth, thumbnailHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        final int index = i;
                        // Views may only be touched on the UI thread, so each thumbnail is posted
                        // there with its slot index captured.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) ll_thumbnail.getChildAt(index)).setImageBitmap(thumb);
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    //截出startTime到endTime，覆盖原文件
    private void cutVideo() {
        final String output = new File(path).getParent() + "/cuttime.mp4";
        // -ss before -i seeks the input, and -t gives the length in seconds: startTime 2000 and
        // endTime 5500 produce "-ss 2.0" and "-t 3.5".
        String[] cmd = {"-ss", startTime / 1000.0f + "", "-i", path, "-t", (endTime - startTime) / 1000.0f + "",
                "-vcodec", "libx264", "-preset", "ultrafast", "-y", output};
        CutSizeActivity.rewriteVideo(this, vv_play, path, output, cmd, "截取视频", "正在截取视频,请稍候...", "截取失败，请重试!");
    }

    @Override
    public void onPause() {
        super.onPause();
        vv_play.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vv_play.start();
    }
}
