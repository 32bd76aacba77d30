/*
 * Exercises TpmbActivity, which turns the bitmaps in the static Qjbl.bit list into a slideshow
 * video. images() fills that list before each test; with the list empty, the activity finishes at
 * once. Tests reach the Tpmbview inside tpmb_liner through slideshow() and call its renderer's GL
 * callbacks by hand. They poll with waitFor() while background work downloads, copies or records.
 * Music tests supply a Bmob store folder with music.json and register media infos so
 * ShadowMediaPlayer can prepare and play the files.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.milalia.recorder.impl.GLRecorder;

import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.tpmb.Tpmbview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

/** Picture-template video: the slideshow's choices, music from the Bmob table or the device, the recorded export. */
@RunWith(RobolectricTestRunner.class)
public class TpmbActivityTest {

    @Before
    public void images() {
        // Cleared first so bitmaps from an earlier test do not stay in the static list; two 90x90
        // solid images follow.
        Qjbl.bit.clear();
        for (int c : new int[]{Color.RED, Color.BLUE}) {
            Bitmap b = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            b.eraseColor(c);
            Qjbl.bit.add(b);
        }
    }

    @Test
    public void opensOnThePickedImagesAndFinishesWithNone() {
        TpmbActivity a = Robolectric.buildActivity(TpmbActivity.class).setup().get();
        idle();
        assertFalse(a.isFinishing());
        Tpmbview v = slideshow(a);
        a.findViewById(R.id.tpmbl_bk).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tpmb_biankuang).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tpmb_donghua).getVisibility());
        ((Gallery) a.findViewById(R.id.tpmb_donghua)).performItemClick(null, 4, 4);
        assertEquals(4, v.DongHuaID);
        Gallery borders = a.findViewById(R.id.tpmb_biankuang);
        // 24 border choices; the last index, 23, must end up in bkid.
        assertEquals(24, borders.getCount());
        borders.performItemClick(null, 23, 23);
        assertEquals(23, a.bkid);

        Qjbl.bit.clear();
        // With no images left, a new instance finishes during setup.
        assertTrue(Robolectric.buildActivity(TpmbActivity.class).setup().get().isFinishing());
    }

    @Test
    public void musicFromTheBmobTableTheDeviceOrNone() throws Exception {
        final String music = Hqmlxgif.getScMusiclj();
        File server = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server");
        server.mkdirs();
        // The server folder stands in for the remote copies. Only rain.mp3 is also cached in the
        // music folder, so drum.mp3 has to be downloaded.
        write(new File(server, "rain.mp3"), "rain");
        write(new File(server, "drum.mp3"), "drum");
        write(new File(music, "rain.mp3"), "rain");
        for (String name : new String[]{"rain.mp3", "drum.mp3", "my.wav"}) {
            // ShadowMediaPlayer plays only paths registered here (1000 ms long, no preparation
            // delay); my.wav is registered for the copy made later.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music + name), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob");
        store.mkdirs();
        // Bmob reads its tables from this folder; music.json is not written yet.
        Bmob.setStoreDir(store);
        ActivityController<TpmbActivity> c = Robolectric.buildActivity(TpmbActivity.class).setup();
        final TpmbActivity a = c.get();
        // The activity scans the music folder into musicnamehc in the background; the test waits
        // until the cached rain.mp3 appears.
        waitFor(() -> a.musicnamehc.contains("rain.mp3"));

        // Store unreachable: the cached files are offered.
        write(new File(store, "music.json"), "{broken");
        a.findViewById(R.id.tpmb_peiyue).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无网络"));
        assertEquals("[无, rain.mp3, 自定义]", rows(dialogWith(R.id.dhk_music_list)));
        dialogWith(R.id.dhk_music_qd).findViewById(R.id.dhk_music_qd).performClick();

        // Each record's musicfile url is a file: URI into the server folder. The list shows drum
        // before rain, though the table lists rain first.
        write(new File(store, "music.json"), "[" + track(server, "rain.mp3") + "," + track(server, "drum.mp3") + "]");
        a.findViewById(R.id.tpmb_peiyue).performClick();
        idle();
        Dialog dialog = dialogWith(R.id.dhk_music_list);
        ListView list = dialog.findViewById(R.id.dhk_music_list);
        assertEquals("[无, drum.mp3, rain.mp3, 自定义]", rows(dialog));
        // The dialog keeps its layout's width (280dp), so track names show in full.
        assertEquals(280, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getWidth());
        // drum.mp3 is not cached: it is downloaded into the music folder and played.
        list.performItemClick(null, 1, 1);
        waitFor(() -> a.player != null && a.player.isPlaying());
        assertEquals("drum", new String(Files.readAllBytes(new File(music, "drum.mp3").toPath()), "UTF-8"));
        // Row 0 stops playback, and a pause and resume must not restart it.
        list.performItemClick(null, 0, 0);
        assertFalse(a.player.isPlaying());
        // Leaving and coming back keeps it silent.
        c.pause().resume();
        assertFalse(a.player.isPlaying());
        // A file from the device is copied in and played.
        File device = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my.wav");
        write(device, "mine");
        // Row 3, the last row, asks for an audio pick with request code 1 from MediaStore's audio
        // collection. The returned file: URI is copied into the music folder and played.
        list.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(a).receiveResult(pick.intent, TpmbActivity.RESULT_OK, new Intent().setData(Uri.fromFile(device)));
        assertTrue(new File(music, "my.wav").exists());
        assertTrue(a.player.isPlaying());
        dialog.findViewById(R.id.dhk_music_qd).performClick();
        // Confirming puts the chosen name on the music button.
        assertEquals("my.wav", ((TextView) a.findViewById(R.id.tpmb_peiyue)).getText().toString());
    }

    @Test
    public void exportRecordsToTheLastImageIntoTheWorksFolder() throws Exception {
        TpmbActivity a = Robolectric.buildActivity(TpmbActivity.class).setup().get();
        idle();
        ((SeekBar) a.findViewById(R.id.tpmb_seek)).setProgress(100);
        Tpmbview v = slideshow(a);
        GLRecorder recorder = v.getRecorder();
        // GL does not run here: the GL thread's calls are made by hand.
        v.mRenderer.onSurfaceCreated(null, null);
        v.mRenderer.onSurfaceChanged(null, 320, 320);

        a.findViewById(R.id.tpmb_dc).performClick();
        Dialog name = dialogWith(R.id.dhkbjbqet);
        // An empty name is refused with a toast; a name entered afterwards starts the recording.
        name.findViewById(R.id.dhkbjbqbu).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.dhkbjbqet)).setText("假期");
        name.findViewById(R.id.dhkbjbqbu).performClick();
        // Frames are drawn and handed to the recorder until the view reaches the last image.
        Bitmap frame = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.YELLOW);
        // Stops once the recorder is no longer available, or after 500 rounds of 40 ms. Each round
        // draws one slideshow frame and hands the recorder one 160x160 yellow frame.
        for (int i = 0; i < 500 && recorder.isAvailable(); i++) {
            v.mRenderer.onDrawFrame(null);
            recorder.onFrame(frame);
            Thread.sleep(40);
            idle();
        }
        v.isrunxc = false;
        waitFor(() -> dialogWith(R.id.dhk_ts_text) != null);
        Dialog done = dialogWith(R.id.dhk_ts_text);
        assertTrue(((TextView) done.findViewById(R.id.dhk_ts_text)).getText().toString().startsWith("视频合成成功"));
        // The work is saved in the app folder as digits, then mz, then the entered name. Exactly
        // one must exist, with the same bytes as srec.mp4 in the cache folder.
        File[] works = new File(Hqmlxgif.getapplj()).listFiles((dir, n) -> n.matches("\\d+mz假期\\.mp4"));
        assertEquals(1, works.length);
        assertArrayEquals(Files.readAllBytes(new File(Hqmlxgif.getapphctplj(), "srec.mp4").toPath()),
                Files.readAllBytes(works[0].toPath()));
        // Confirming the success dialog finishes the activity and opens MainActivity.
        done.findViewById(R.id.dhk_ts_qd).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedSurfaceKeepsOneSlideTimer() {
        Tpmbview v = slideshow(Robolectric.buildActivity(TpmbActivity.class).setup().get());
        // Two onSurfaceCreated calls together must add only one live timer thread to this count.
        int before = slideTimers();
        // GL lost its context and makes a new one.
        v.mRenderer.onSurfaceCreated(null, null);
        v.mRenderer.onSurfaceCreated(null, null);
        assertEquals(before + 1, slideTimers());
        v.isrunxc = false;
    }

    /**
     * Counts live threads whose class is nested in Tpmbview.SceneRenderer; that is how the
     * renderer's slide timers are recognised.
     */
    private static int slideTimers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getEnclosingClass() == Tpmbview.SceneRenderer.class) {
                n++;
            }
        }
        return n;
    }

    private static Tpmbview slideshow(TpmbActivity a) {
        // The slideshow view is the first child of tpmb_liner.
        return (Tpmbview) ((ViewGroup) a.findViewById(R.id.tpmb_liner)).getChildAt(0);
    }

    private static String track(File server, String name) {
        return "{\"name\":\"" + name + "\",\"musicfile\":{\"filename\":\"" + name + "\",\"url\":\""
                + Uri.fromFile(new File(server, name)) + "\"}}";
    }

    /**
     * Joins the music_text of every adapter row as "[a, b]", for example "[无, rain.mp3, 自定义]".
     */
    private static String rows(Dialog d) {
        ListAdapter adapter = ((ListView) d.findViewById(R.id.dhk_music_list)).getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            s.append(i == 0 ? "[" : ", ").append(((Map<?, ?>) adapter.getItem(i)).get("music_text"));
        }
        return s.append("]").toString();
    }

    /** The latest dialog on screen that holds the view. */
    private static Dialog dialogWith(int id) {
        // The last match wins, so the newest shown dialog holding the id is returned; null if none
        // holds it.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    private static void write(File f, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times at 20 ms (about 10 s), idling the main looper each round so posted
        // callbacks run; the final assert makes a timeout fail the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.call());
    }
}
