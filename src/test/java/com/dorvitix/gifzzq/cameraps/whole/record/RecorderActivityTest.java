/*
 * Drives RecorderActivity and then the player and editor screens under Robolectric shadows,
 * checking each hand-off. It checks the output path the recorder is given, the path extra passed
 * to the player, and the result that makes the recorder open the editor. Shadows create no surface
 * and write no media, so the test fires the surface callbacks itself and writes the recording file
 * by hand.
 */
package com.dorvitix.gifzzq.cameraps.whole.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.cameraps.whole.videoPlayer.VideoViewPlayerActivity;
import com.dorvitix.gifzzq.cameraps.whole.videoPlayer.view.FullScreenVideoView;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;

/** Recording: camera preview, record and stop leave zhizuo0.mp4, the player shows it, the editor opens it. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @Test
    public void recordStopPlayAndEdit() throws Exception {
        // A leftover file in the zhizuo folder lets the test see that starting a recording clears
        // it.
        File zhizuo = new File(Hqmlxgif.getapphcpslj() + "zhizuo/");
        zhizuo.mkdirs();
        File old = new File(zhizuo, "tuya.png");
        old.createNewFile();

        RecorderActivity a = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        // the device's preview surface appears
        SurfaceView sv = a.findViewById(R.id.recorder_sv);
        // Calls every registered surfaceCreated with the activity's holder, which is what starts
        // the camera preview.
        for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(a.holder);
        }
        assertTrue(shadowOf(a.camera).isPreviewing());

        // The first click starts recording. The shadow's state and audio source confirm how the
        // recorder was configured.
        a.recorder_btn.performClick();
        ShadowMediaRecorder recorder = shadowOf(a.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertFalse(old.exists());
        // what the device's recorder writes
        String clip = Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo0.mp4";
        assertEquals(clip, recorder.getOutputPath());
        // The shadow recorder writes nothing, so the opening bytes of an MP4 ftyp box are put at
        // the output path before the stop click.
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        // The second click stops recording and hands the clip on.
        a.recorder_btn.performClick();

        // Stopping opens the player for a result, carrying the clip path as the path extra.
        ShadowActivity.IntentForResult play = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VideoViewPlayerActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(clip, play.intent.getStringExtra("path"));
        VideoViewPlayerActivity p = Robolectric.buildActivity(VideoViewPlayerActivity.class, play.intent).setup().get();
        VideoView vv = p.findViewById(R.id.video_player_vv);
        assertTrue(vv instanceof FullScreenVideoView);
        ShadowVideoView video = shadowOf(vv);
        assertEquals(clip, video.getVideoPath());
        assertTrue(vv.isPlaying());
        MediaPlayer mp = new MediaPlayer();
        // Firing the prepared listener by hand shows that the player turns looping on.
        video.getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isLooping());

        p.findViewById(R.id.video_player_next).performClick();
        assertTrue(p.isFinishing());
        // Feeds the player's result back to the recorder, which reacts by starting the editor with
        // the same path.
        shadowOf(a).receiveResult(play.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip, edit.getStringExtra("path"));
    }
}
