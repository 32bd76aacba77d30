/*
 * Opens CkVideoorgif, the viewer for one saved work, the same way the works tab does: a Bundle
 * "bd" carries the file path, the title and whether the file is a video. The static helpers run
 * ffmpeg to make small real GIF, MP4 and PNG files in the folders that Hqmlxgif reports. Other
 * tests can reuse them because they are public. open builds the activity, marks its window as
 * shown to the app and idles the main looper, so that animation and posted layout have run before
 * the checks. The tests cover GIF display and back, video player sizing and controls, sharing
 * through FileProvider, deletion with and without a poster file, and playback after an ad load
 * that returns no ads.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.HashMap;
import android.support.v4.content.FileProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** The viewer of one local work, opened with the Bundle "bd" as the works tab sends it. */
@RunWith(RobolectricTestRunner.class)
public class CkVideoorgifTest {

    /** Makes a small real work with ffmpeg (lavfi colour source). */
    public static File ffmpeg(String path, String... args) throws Exception {
        // Four fixed options come first, then the caller's arguments, then the output path in the
        // last slot; with four arguments the array holds nine entries and the path is at index 8.
        String[] cmd = new String[args.length + 5];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        cmd[cmd.length - 1] = path;
        // inheritIO shows ffmpeg's errors in the test output, and any nonzero exit fails the test.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        assertEquals(0, p.waitFor());
        return new File(path);
    }

    public static File gif(String name) throws Exception {
        // A 48×32 test pattern at 5 frames a second for 0.6 s gives three frames; ffmpeg chooses
        // GIF output from the file extension.
        return ffmpeg(Hqmlxgif.getapplj() + name, "-f", "lavfi", "-i", "testsrc=s=48x32:r=5:d=0.6");
    }

    public static File mp4(String name) throws Exception {
        // One second of 64×48 video at 10 frames a second, in the common yuv420p pixel format.
        return ffmpeg(Hqmlxgif.getapplj() + name, "-f", "lavfi", "-i", "testsrc=s=64x48:r=10:d=1", "-pix_fmt", "yuv420p");
    }

    public static File poster(String name) throws Exception {
        // One blue 64×48 frame in the getScYLlj folder; the delete test expects it to go away
        // together with the work of the same base name.
        return ffmpeg(Hqmlxgif.getScYLlj() + name, "-f", "lavfi", "-i", "color=c=blue:s=64x48", "-frames:v", "1");
    }

    private CkVideoorgif open(File work, String bt, boolean isvideo) {
        Bundle bd = new Bundle();
        bd.putString("videoorgiflj", work.getPath());
        bd.putString("bt", bt);
        bd.putBoolean("isvideo", isvideo);
        // The bundle travels as the "bd" extra on a view intent aimed at CkVideoorgif by class
        // name.
        Intent it = new Intent(Intent.ACTION_VIEW).setClassName("com.dorvitix.gifzzq", CkVideoorgif.class.getName()).putExtra("bd", bd);
        CkVideoorgif ck = Robolectric.buildActivity(CkVideoorgif.class, it).setup().get();
        // The window manager shows the window (Robolectric leaves it hidden, so nothing animates).
        ReflectionHelpers.callInstanceMethod(ck.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Idling after the window is marked shown runs the work posted during setup and on
        // becoming visible.
        shadowOf(Looper.getMainLooper()).idle();
        return ck;
    }

    @Test
    public void gifIsShownAnimatedAndBackReturns() throws Exception {
        CkVideoorgif ck = open(gif("1600000000000mzcat.gif"), "cat", false);

        assertEquals("cat", ((TextView) ck.findViewById(R.id.ck_bt)).getText().toString());
        GifImageView gifview = ck.findViewById(R.id.gifview);
        assertEquals(View.VISIBLE, gifview.getVisibility());
        assertEquals(View.GONE, ck.findViewById(R.id.ck_inclr).getVisibility());
        assertTrue(((GifDrawable) gifview.getDrawable()).isRunning());

        // The back control finishes the activity.
        ck.findViewById(R.id.ckvideo_rfh).performClick();
        assertTrue(ck.isFinishing());
    }

    @Test
    public void mp4PlaysThroughPlayerSizedToTheScreen() throws Exception {
        File video = mp4("1700000000000mzdog.mp4");
        // ShadowMediaPlayer only knows media that is registered; this gives the file a 3000 ms
        // length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CkVideoorgif ck = open(video, "dog", true);

        assertEquals(View.GONE, ck.findViewById(R.id.gifview).getVisibility());
        assertEquals(View.VISIBLE, ck.findViewById(R.id.ck_inclr).getVisibility());
        View area = ck.findViewById(R.id.ck_video);
        TextureView picture = ck.findViewById(R.id.pc_video);
        // The picture is sized 40 px narrower and 40 px shorter than the video area it sits in.
        assertEquals(area.getWidth() - 40, picture.getLayoutParams().width);
        assertEquals(area.getHeight() - 40, picture.getLayoutParams().height);
        assertEquals("暂停", ((TextView) ck.findViewById(R.id.pc_play)).getText().toString());
        // The seek bar's maximum is the length in milliseconds, and 3000 ms shows as 00:03 next to
        // the 00:00 position.
        assertEquals(3000, ((SeekBar) ck.findViewById(R.id.pc_seek)).getMax());
        assertEquals("00:00/00:03", ((TextView) ck.findViewById(R.id.pc_time)).getText().toString());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        // FileProvider keeps the roots of the first test's storage folder; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        File video = mp4("1700000000000mzdog.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CkVideoorgif ck = open(video, "dog", true);

        ck.findViewById(R.id.ckvideo_fx).performClick();
        Intent chooser = shadowOf(ck).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider authority rather than a file
        // path, and its path ends with the Gifzzq folder and the file name.
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorvitix.gifzzq.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Gifzzq/1700000000000mzdog.mp4"));
    }

    @Test
    public void deleteRemovesWorkAndPosterAfterConfirmation() throws Exception {
        File video = mp4("1700000000000mzdog.mp4");
        File png = poster("1700000000000mzdog.png");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CkVideoorgif ck = open(video, "dog", true);

        ck.findViewById(R.id.ckgif_sc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除?", ((TextView) dialog.findViewById(R.id.dhk_isdelete_te)).getText().toString());
        // Cancelling the confirmation keeps both the video and the poster, and the viewer stays
        // open.
        dialog.findViewById(R.id.dhk_isdelete_qx).performClick();
        assertTrue(video.exists() && png.exists());
        assertFalse(ck.isFinishing());

        ck.findViewById(R.id.ckgif_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dhk_isdelete_qd).performClick();
        // After confirming, the idle lets posted work finish; then the video and the PNG poster
        // with the same base name are gone, a toast confirms it and the viewer finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertFalse(png.exists());
        assertTrue(ck.isFinishing());
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOfAVideoNamedWithoutPosterPattern() throws Exception {
        // An upper-case .MP4 name with no poster file beside it still deletes and closes.
        File video = mp4("1700000000000mzdog.MP4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CkVideoorgif ck = open(video, "dog", true);

        ck.findViewById(R.id.ckgif_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dhk_isdelete_qd).performClick();
        assertFalse(video.exists());
        assertTrue(ck.isFinishing());
    }

    @Test
    public void videoPlaysWhenTheAdLoadBringsNoAds() throws Exception {
        File video = mp4("1700000000000mzdog.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CkVideoorgif ck = open(video, "dog", true);
        // The player made during open is destroyed and cleared, so the final assertion can only
        // pass if the ad path creates a new one.
        ck.playerControl.destroy();
        ck.playerControl = null;

        // Replaces the ad loader with one whose express-ad load reports an empty list at once and
        // whose other loads do nothing.
        ReflectionHelpers.setField(ck, "mTTAdNative", new TTAdNative() {
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) { }
            public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                listener.onNativeExpressAdLoad(Collections.emptyList());
            }
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) { }
        });
        // loadExpressAd is not public, so it is called by name with a placeholder code.
        ReflectionHelpers.callInstanceMethod(ck, "loadExpressAd", ReflectionHelpers.ClassParameter.from(String.class, "code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ck.playerControl);
    }
}
