/*
 * Drives one MediaPlayer against the controls in the hosting activity's layout. startPlayer or
 * startRePlayer builds a player and prepares it asynchronously; onPrepared sizes the TextureView,
 * seeks to any remembered position and starts, and playing() swaps the button label and starts or
 * stops the progress poll. The Surface comes from the TextureView callbacks and is attached
 * whenever both it and the player exist, so either may arrive first. joinOnStop and destroy tear
 * the player down, but only joinOnStop keeps stopPosition so the next startRePlayer resumes there.
 */
package com.dorvitix.gifzzq.view.mainview.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvitix.gifzzq.R;

import java.util.Locale;

/**
 * 视频播放控制：在activity里找布局player_controlb的控件（画面pc_video、播放/暂停pc_play、进度条pc_seek、
 * 时间pc_time），用MediaPlayer播放本地文件或网络地址。handler是activity的（1002：切换全屏；这里没有全屏按钮，
 * 所以不发）。
 */
public class PlayerControlb implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        TextureView.SurfaceTextureListener {

    private Activity activity;
    private TextureView pc_video;
    private TextView pc_play;
    private TextView pc_time;
    private SeekBar pc_seek;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String path;
    /**
     * True only between onPrepared and the next release; duration, position and video size are
     * read only while it holds, because an unprepared MediaPlayer cannot report them.
     */
    private boolean prepared;
    /**
     * Area set by resetViewWidthHeight; while either is zero fitVideo leaves the view's size
     * alone.
     */
    private int maxW, maxH;
    /** joinOnStop停下时的位置，startRePlayer从这里接着播 */
    private int stopPosition;
    /**
     * Set only by joinOnStop and cleared by startRePlayer; judgeExitTime reports it.
     */
    private boolean isStopPlayer;
    /**
     * Only stored and returned through its setter and getter; playback here does not depend on it.
     */
    private boolean toggleFullScreen;

    /**
     * Refreshes time text and seek bar every 500 ms; it reposts itself only while isPlaying is
     * true, so a pause or completion ends the loop without being cancelled.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                showTime(mediaPlayer.getCurrentPosition());
                if (mediaPlayer.isPlaying()) {
                    pc_seek.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * The activity's current layout must already contain pc_video, pc_play, pc_time and pc_seek,
     * or findViewById returns null and the listener calls below throw.
     */
    public PlayerControlb(Activity activity, Handler handler) {
        this.activity = activity;
        pc_video = activity.findViewById(R.id.pc_video);
        pc_play = activity.findViewById(R.id.pc_play);
        pc_time = activity.findViewById(R.id.pc_time);
        pc_seek = activity.findViewById(R.id.pc_seek);
        pc_video.setSurfaceTextureListener(this);
        pc_video.setOnClickListener(this);
        pc_play.setOnClickListener(this);
        pc_seek.setOnSeekBarChangeListener(this);
    }

    /**
     * 画面放进maxW×maxH里并保持视频的宽高比；视频尺寸要等准备好才知道，之前先占满这块区域。
     */
    public void resetViewWidthHeight(int maxW, int maxH, String path) {
        this.maxW = maxW;
        this.maxH = maxH;
        this.path = path;
        // Before preparation the size is passed as 0×0, so fitVideo fills the whole area;
        // onPrepared calls fitVideo again with the real size.
        fitVideo(mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0,
                mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0);
    }

    private void fitVideo(int vw, int vh) {
        if (maxW <= 0 || maxH <= 0) {
            return;
        }
        int w = maxW;
        int h = maxH;
        if (vw > 0 && vh > 0) {
            // Example: a 1080×600 area and a 1920×1080 video give scale min(0.5625, 0.5556) =
            // 0.5556, so the view becomes 1067×600; taking the smaller ratio keeps both sides
            // inside the area.
            float scale = Math.min((float) maxW / vw, (float) maxH / vh);
            w = Math.round(vw * scale);
            h = Math.round(vh * scale);
        }
        ViewGroup.LayoutParams lp = pc_video.getLayoutParams();
        lp.width = w;
        lp.height = h;
        pc_video.setLayoutParams(lp);
    }

    /** 画面已按区域定好大小 */
    public boolean isVideoView() {
        return maxW > 0 && maxH > 0;
    }

    /** 播放path，同一个已暂停的视频接着播，否则从头播 */
    public void startPlayer(String path) {
        // Resumes in place only when this exact path is already prepared, e.g. paused; a different
        // path or an unprepared player starts fresh at 0. path must not be null here.
        if (mediaPlayer != null && prepared && path.equals(this.path)) {
            mediaPlayer.start();
            playing(true);
        } else {
            stopPosition = 0;
            startRePlayer(path);
        }
    }

    /** 重新建播放器播放path，从上次joinOnStop停下的位置开始 */
    public void startRePlayer(String path) {
        // Releasing first means an old player and its queued progress poll cannot outlive the new
        // one; it also clears prepared, which onPrepared sets again.
        release();
        this.path = path;
        isStopPlayer = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                pc_seek.setMax(mp.getDuration());
                fitVideo(mp.getVideoWidth(), mp.getVideoHeight());
                // A saved position at or beyond the duration is ignored and playback starts from
                // 0.
                if (stopPosition > 0 && stopPosition < mp.getDuration()) {
                    mp.seekTo(stopPosition);
                }
                mp.start();
                playing(true);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPosition = 0;
                playing(false);
                // Showing the duration leaves the bar full and the text at its end, e.g.
                // 00:06/00:06.
                showTime(mp.getDuration());
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(activity, "视频无法播放", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                release();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it if the player
            // is created first.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // prepareAsync returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "视频无法播放", Toast.LENGTH_SHORT).show();
            release();
        }
    }

    /** activity停下时记下位置并释放播放器 */
    public void joinOnStop() {
        if (mediaPlayer != null) {
            if (prepared) {
                // A player stopped before it was prepared keeps the previous stopPosition.
                stopPosition = mediaPlayer.getCurrentPosition();
            }
            release();
            isStopPlayer = true;
        }
    }

    /** 播放器是否被joinOnStop停下，等回来时再播 */
    public boolean judgeExitTime() {
        return isStopPlayer;
    }

    public void setToggleFullScreen(boolean toggleFullScreen) {
        this.toggleFullScreen = toggleFullScreen;
    }

    public boolean isToggleFullScreen() {
        return toggleFullScreen;
    }

    public void destroy() {
        release();
        // Unlike joinOnStop, destroy forgets the resume point and also releases the Surface.
        stopPosition = 0;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void release() {
        pc_seek.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playing(false);
    }

    private void playing(boolean isPlaying) {
        pc_play.setText(isPlaying ? "暂停" : "播放");
        // Removing before posting keeps at most one progress loop queued even if playing(true) is
        // called twice in a row.
        pc_seek.removeCallbacks(progress);
        if (isPlaying) {
            pc_seek.post(progress);
        }
    }

    private void showTime(int position) {
        pc_seek.setProgress(position);
        // Without a prepared player the duration part falls back to 00:00.
        pc_time.setText(format(position) + "/" + format(mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0));
    }

    private static String format(int ms) {
        // Example: 125400 ms gives s = 125, shown as 02:05, with the sub-second part dropped;
        // minutes are not folded into hours, so 3725000 ms shows 62:05.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onClick(View v) {
        // Taps on the picture and the button both land here. With no prepared player a tap
        // rebuilds one for the last path, resuming at stopPosition, which is how playback restarts
        // after joinOnStop or an error; with no path yet it does nothing.
        if (mediaPlayer == null || !prepared) {
            if (path != null) {
                startRePlayer(path);
            }
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing(false);
        } else {
            mediaPlayer.start();
            playing(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out the setProgress calls made by showTime, which would otherwise seek
        // the player to its own position every 500 ms.
        if (fromUser && mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(progress);
            showTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // Kept in a field so a player created later can render into it.
        surface = new Surface(st);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself now that the
        // Surface wrapping it is gone.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
