/*
 * Records video with sound from the back camera into one fixed file. The camera is opened in
 * onResume and released in onPause, and the preview starts once both the camera and the surface
 * exist, whichever comes second, as tracked by surfaceReady. One button toggles between
 * startRecord and stopRecord depending on whether mediaRecorder is set. A finished clip goes to
 * VideoViewPlayerActivity for review and, on RESULT_OK, on to EditVideoActivity with the same
 * path.
 */
package com.dorvitix.gifzzq.cameraps.whole.record;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.cameraps.whole.videoPlayer.VideoViewPlayerActivity;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 拍摄视频：后置相机预览，点按钮录制画面和声音，再点停止。视频写到 拍摄缓存/zhizuo/zhizuo0.mp4
 * （录制前清空zhizuo/），先全屏播放，点"下一步"后交给视频编辑(EditVideoActivity, extra "path")。
 * 返回键直接离开，不留视频。
 */
public class RecorderActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Request code for the review player; the editor is started with 100, a result this class does
     * not act on.
     */
    private static final int REQUEST_PLAY = 1;

    SurfaceHolder holder;
    Button recorder_btn;
    Camera camera;
    MediaRecorder mediaRecorder;
    private Camera.Size videoSize;
    private int orientation;
    /**
     * Set and cleared by the surface callbacks so openCamera and surfaceCreated each know whether
     * the other has run.
     */
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recorder);
        holder = ((SurfaceView) findViewById(R.id.recorder_sv)).getHolder();
        holder.addCallback(this);
        recorder_btn = findViewById(R.id.recorder_btn);
        recorder_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-recording stops it without review, and the camera is freed for other apps.
        stopRecord(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //打开后置相机，竖屏预览
    private void openCamera() {
        // Repeated onResume calls keep the camera already held.
        if (camera != null) return;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // When no back camera is found, id stays 0 and the first camera is opened.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        // Sensor orientation drives both the preview rotation and the recording hint, so preview
        // and file appear the same way up.
        orientation = info.orientation;
        try {
            // Camera.open throws when the camera is busy or access is denied; the screen then
            // stays without a preview.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            toast(getString(R.string.camera_open_failed));
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        videoSize = chooseSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(videoSize.width, videoSize.height);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(orientation);
        if (surfaceReady) startPreview();
    }

    //优先1280x720：竖拍时宽720，正合视频编辑的预览
    private static Camera.Size chooseSize(List<Camera.Size> sizes) {
        for (Camera.Size size : sizes) {
            // Without 1280x720 the first supported size is used, so the output size depends on the
            // device.
            if (size.width == 1280 && size.height == 720) return size;
        }
        return sizes.get(0);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            toast(getString(R.string.camera_open_failed));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        // Whichever of surfaceCreated and openCamera runs second starts the preview.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera itself is released in onPause, not here.
        surfaceReady = false;
    }

    @Override
    public void onClick(View view) {
        if (mediaRecorder == null) {
            startRecord();
        } else {
            stopRecord(true);
        }
    }

    private String getClipPath() {
        // The name is fixed, so each recording replaces the previous one.
        return Hqmlxgif.getapphcpslj() + "zhizuo/" + "zhizuo" + 0 + ".mp4";
    }

    private void startRecord() {
        if (camera == null) return;
        // Clearing the folder first leaves only this recording's file in it.
        FileScan.deleteDirectoryContent(Hqmlxgif.getapphcpslj() + "zhizuo/");
        File dir = new File(Hqmlxgif.getapphcpslj() + "zhizuo/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // MediaRecorder can take the camera only after unlock; every exit path calls lock to hand
        // it back to this activity.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // MediaRecorder's state machine needs the sources before the output format, and the
        // encoders, size, rate and file after it.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
        mediaRecorder.setVideoFrameRate(30);
        // About 3 Mbit/s at 30 frames per second.
        mediaRecorder.setVideoEncodingBitRate(3000000);
        mediaRecorder.setOrientationHint(orientation);
        mediaRecorder.setOutputFile(getClipPath());
        mediaRecorder.setPreviewDisplay(holder.getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is dropped and the camera relocked, so the button stays in
            // record mode and the preview continues.
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
            toast(getString(R.string.camera_record_failed));
            return;
        }
        recorder_btn.setText(R.string.camera_stop);
        recorder_btn.setBackgroundResource(R.color.camera_stop_bg);
    }

    //停止录制；handOn为true时把录好的视频拿去全屏播放
    private void stopRecord(boolean handOn) {
        if (mediaRecorder == null) return;
        boolean ok = true;
        try {
            // stop throws when no valid data was captured, as after a very quick second tap; the
            // clip then counts as failed.
            mediaRecorder.stop();
        } catch (RuntimeException e) {//录制太短，没有数据
            ok = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
        recorder_btn.setText(R.string.camera_record);
        recorder_btn.setBackgroundResource(R.color.camera_record_bg);
        if (!handOn) return;
        // Review needs both a clean stop and a non-empty file.
        if (ok && new File(getClipPath()).length() > 0) {
            Intent intent = new Intent(RecorderActivity.this, VideoViewPlayerActivity.class);
            intent.putExtra("path", getClipPath());
            startActivityForResult(intent, REQUEST_PLAY);
        } else {
            toast(getString(R.string.camera_record_failed));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed review moves on to editing; otherwise this screen stays up to record
        // again.
        if (requestCode == REQUEST_PLAY && resultCode == RESULT_OK) {
            Intent intent = new Intent(RecorderActivity.this, EditVideoActivity.class);
            intent.putExtra("path", getClipPath());
            startActivityForResult(intent, 100);
        }
    }
}
