/*
 * Plays the video at "path" on a loop under a CutView and keeps the view's margins in step with
 * where the video view is laid out. On finish, it turns the box into a pixel crop that FFmpeg
 * runs. CutTimeActivity shares rewriteVideo, which pauses playback, calls kqzzjzk, runs the
 * command, and on success renames the output over the original file and finishes with RESULT_OK.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.R;

import java.io.File;

/**
 * 裁剪视频画面：视频上盖一个裁剪框(CutView)，按完成后用FFmpeg按框裁剪，结果覆盖"path"处的
 * 视频文件，返回RESULT_OK。
 */
public class CutSizeActivity extends BaseActivity {
    private MyVideoView vv_play;
    private CutView cv_video;
    private RelativeLayout rl_video;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cut_size);
        path = getIntent().getStringExtra("path");
        vv_play = findViewById(R.id.vv_play);
        cv_video = findViewById(R.id.cv_video);
        rl_video = findViewById(R.id.rl_video);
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
        // 视频在父布局中的位置变了，裁剪框的画面区域跟着变
        vv_play.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Margins are the video view's distances from each edge of rl_video. Ratio 0
                // leaves the box free in shape, and CutView skips the reset when these values are
                // unchanged.
                cv_video.setMargin(left, top, rl_video.getWidth() - right, rl_video.getHeight() - bottom, 0);
            }
        });
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vv_play.setLooping(true);
                vv_play.start();
            }
        });
        vv_play.setVideoPath(path);
    }

    //按裁剪框在画面中的位置换算成视频像素，裁剪后覆盖原文件
    private void cutVideo() {
        float[] cutArr = cv_video.getCutArr();
        float rectW = cv_video.getRectWidth();
        float rectH = cv_video.getRectHeight();
        int videoWidth = vv_play.getVideoWidth();
        int videoHeight = vv_play.getVideoHeight();
        // Box coordinates are view pixels relative to the shown picture, scaled by the
        // video-to-picture size: with a 360x640 picture of a 720x1280 video and a box starting at
        // (30, 40), x = 60 and y = 80.
        int x = (int) (cutArr[0] / rectW * videoWidth);
        int y = (int) (cutArr[1] / rectH * videoHeight);
        // libx264要求宽高为偶数
        int w = (int) ((cutArr[2] - cutArr[0]) / rectW * videoWidth) / 2 * 2;
        int h = (int) ((cutArr[3] - cutArr[1]) / rectH * videoHeight) / 2 * 2;
        // The output is written next to the source and renamed over it only on success.
        final String output = new File(path).getParent() + "/cutsize.mp4";
        // 录制的PCM声音不能原样复制进mp4, 转为aac
        String[] cmd = {"-i", path, "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y,
                "-vcodec", "libx264", "-preset", "ultrafast", "-acodec", "aac", "-y", output};
        rewriteVideo(this, vv_play, path, output, cmd, "裁剪视频", "正在裁剪视频,请稍候...", "裁剪失败，请重试!");
    }

    //ffmpeg写出output，成功后覆盖原文件并返回RESULT_OK
    static void rewriteVideo(final BaseActivity activity, final MyVideoView vv_play, final String path,
                             final String output, String[] cmd, String title, String message, final String failure) {
        // Playback pauses during encoding; only the failure path starts it again.
        vv_play.pause();
        activity.kqzzjzk(title, message);
        try {
            FFmpeg.getInstance(activity).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    // The rename replaces the file at path, the same file the activity received in
                    // its "path" extra.
                    new File(output).renameTo(new File(path));
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }

                @Override
                public void onFailure(String s) {
                    activity.toast(failure);
                    vv_play.start();
                }

                @Override
                public void onFinish() {
                    // gbzzjzk runs here, and in the catch below, so each outcome is paired with
                    // the kqzzjzk call made above.
                    activity.gbzzjzk();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // When a command is already running only gbzzjzk is called; playback stays paused and
            // no message is shown.
            activity.gbzzjzk();
        }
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
