/*
 * Wraps one MediaPlayer at a time behind a TextureView. setVideoPath tears down the old player and
 * prepares a new one asynchronously, while the SurfaceTexture callbacks attach or detach the
 * output Surface whenever it appears or goes away, in either order relative to the player. The
 * prepared flag gates the player calls that need a prepared state, and startWhenPrepared carries
 * an early start request over to the prepared callback. Once prepared, the video size is stored
 * and a relayout is requested so that onMeasure can fit the view to the video's aspect ratio.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * 视频预览：TextureView上放MediaPlayer。准备好后才知道视频宽高(getVideoWidth/getVideoHeight)；
 * 准备好之前调用start()会在准备好时开始。开始播放、暂停时通知OnPlayStateListener。
 * 布局给的宽高是match_parent/wrap_content时，在其中按视频比例取最大；给定数值时就用该数值。
 */
public class MyVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    /**
     * Null until setVideoPath is first called, and null again after release.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    /**
     * Set by start() before preparation; cleared by a later pause() or by the deferred start
     * itself.
     */
    private boolean startWhenPrepared;
    private int videoWidth, videoHeight;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private OnPlayStateListener onPlayStateListener;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    /**
     * 换一个视频：放掉原来的播放器，重新准备
     */
    public void setVideoPath(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before the caller's listener runs, so getDuration or seekTo
                // called from inside that listener already reach the player.
                prepared = true;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // Width and height were zero before this point, so the measured size must be
                // recomputed.
                requestLayout();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // If the texture already exists the surface is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MyVideoView", "setVideoPath " + path, e);
        }
    }

    public void start() {
        if (prepared) {
            startWhenPrepared = false;
            // Avoids a second listener notification when start is called while already playing.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (onPlayStateListener != null) {
                    onPlayStateListener.onStateChanged(true);
                }
            }
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (onPlayStateListener != null) {
                onPlayStateListener.onStateChanged(false);
            }
        }
    }

    private boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * 视频时长(毫秒)，准备好之前为0
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Negative layout sizes are MATCH_PARENT (-1) or WRAP_CONTENT (-2); only then is the box
        // shrunk along one axis. Example: a 1920x1080 video in a 1080x1920 box gives 1920*1920 >
        // 1080*1080, so height becomes 1080*1080/1920 = 607 and width stays 1080.
        if (videoWidth > 0 && videoHeight > 0 && params != null && params.width < 0 && params.height < 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private void release() {
        if (mediaPlayer != null) {
            // The playing state must be read before release, because the player cannot be queried
            // afterwards.
            boolean wasPlaying = isPlaying();
            mediaPlayer.release();
            mediaPlayer = null;
            if (wasPlaying && onPlayStateListener != null) {
                onPlayStateListener.onStateChanged(false);
            }
        }
        // Cleared even when no player existed, so gated calls are no-ops until the next
        // preparation completes.
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching frees the player; playback needs a new setVideoPath afterwards.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture; an existing player switches its output to it
        // immediately.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // The player stops drawing into the surface before the surface is released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
