package com.dorvitix.gifzzq.cameraps.whole.videoPlayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.dorvitix.gifzzq.R;

/**
 * 全屏循环播放刚拍好的视频（extra "path"）。点"下一步"以RESULT_OK返回，返回键放弃。
 */
public class VideoViewPlayerActivity extends AppCompatActivity {

    VideoView mVideoPlayerVv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        mVideoPlayerVv.setVideoPath(getIntent().getStringExtra("path"));
        mVideoPlayerVv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        mVideoPlayerVv.start();

        findViewById(R.id.video_player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayerVv.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoPlayerVv.start();
    }
}
