/*
 * Robolectric tests of the 3D GIF screen Sdzgif. Each test writes the settings table into the
 * app's files/baas folder and points BaaS there before building the activity. GL never runs here,
 * so tests call the renderer's surface and frame callbacks by hand and run the main looper with
 * idle. Recorded frames are fed to the GLRecorder directly, and the timer's task is run on a
 * thread so the result reaches the video editor intent without the 15 s wait. The MP4 it writes is
 * then probed with an external ffprobe. Qjbl.bit is shared static state that the capture test
 * clears before and after.
 */
package com.dorvitix.gifzzq.Sdzgif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Gallery;

import cn.milalia.recorder.impl.GLRecorder;

import com.dorvitix.gifzzq.Qjbl;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.Sdzgif.view.MySurfaceView;
import com.dorvitix.gifzzq.Sdzgif.view.SzSeekBar;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;
import com.dorvitix.gifzzq.view.Zidydhk;
import com.ralvidor.android.sdk.BaaS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/** 3D做GIF: the scene's controls, the promotion dialog, the 15 s recording handed to the video editor. */
@RunWith(RobolectricTestRunner.class)
public class SdzgifTest {

    @Test
    public void galleryAndSeekBarReachTheScene() {
        settings("[]");
        Sdzgif a = Robolectric.buildActivity(Sdzgif.class).setup().get();
        MySurfaceView sv = a.findViewById(R.id.sv_liner);
        // GL does not run here: the GL thread's calls are made by hand.
        sv.mRenderer.onSurfaceCreated(null, null);
        // A 320x400 surface, as if the GL thread had reported it.
        sv.mRenderer.onSurfaceChanged(null, 320, 400);
        idle();
        Gallery gallery = a.findViewById(R.id.sv_gallery);
        assertEquals(5, gallery.getCount());
        // Clicks item 4, the last of 5, and the renderer's texRect.currIndex follows the clicked
        // position.
        gallery.performItemClick(null, 4, 4);
        assertEquals(4, sv.mRenderer.texRect.currIndex);
        // Entry 15 of the final matrix follows the camera distance, reading 9 before the seek bar
        // moves.
        assertEquals(9f, sv.ms.getFinalMatrix()[15], 1e-4f);
        ((SzSeekBar) a.findViewById(R.id.sv_seekbar)).setProgress(150);
        // The camera is 15 away from the model now.
        assertEquals(15f, sv.ms.getFinalMatrix()[15], 1e-4f);
        // A frame must still draw after the texture and distance changes.
        sv.mRenderer.onDrawFrame(null);
    }

    @Test
    public void promotionShowsUnlessTheNewestRecordNamesTheChannel() {
        // The manifest's channel is "official"; the newest record decides.
        settings("[{\"id\":1,\"created_at\":1,\"TuiGuang_Type\":[\"official\"]},"
                + "{\"id\":2,\"created_at\":2,\"TuiGuang_Type\":[\"huawei\"]}]");
        // The older row names official and the newest does not, so one dialog shows. In the second
        // table the newest row includes official, so none show.
        assertEquals(1, promotions());
        settings("[{\"id\":1,\"created_at\":1,\"TuiGuang_Type\":[\"huawei\"]},"
                + "{\"id\":2,\"created_at\":2,\"TuiGuang_Type\":[\"huawei\",\"official\"]}]");
        assertEquals(0, promotions());
    }

    @Test
    public void recordingGoesToTheVideoEditor() throws Exception {
        settings("[]");
        Sdzgif a = Robolectric.buildActivity(Sdzgif.class).setup().get();
        idle();
        GLRecorder recorder = ((MySurfaceView) a.findViewById(R.id.sv_liner)).getRecorder();
        a.findViewById(R.id.sd_zgif).performClick();
        // A second tap while recording changes nothing.
        a.findViewById(R.id.sd_zgif).performClick();
        // What SrecGLSurfaceView hands over from each drawn frame, for 1.2 s (at least 1 s is kept).
        for (int i = 0; i < 12; i++) {
            // 180x320 frames, red for the first 6 and green for the rest, fed 100 ms apart.
            Bitmap frame = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
            frame.eraseColor(i < 6 ? Color.RED : Color.GREEN);
            recorder.onFrame(frame);
            Thread.sleep(100);
        }
        // What the timer does 15 s after the tap, on a thread of its own.
        Thread timer = new Thread(ReflectionHelpers.<TimerTask>getField(a, "task"));
        timer.start();
        timer.join();
        // Polls up to 500 times at 20 ms for the editor to be started.
        for (int i = 0; i < 500 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        String path = Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo0.mp4";
        assertEquals(path, editor.getStringExtra("path"));
        // Exactly one entry is left in the folder Hqmlxgif.getapphcsdzgiflj() names.
        assertEquals(1, new File(Hqmlxgif.getapphcsdzgiflj()).list().length);
        // Needs ffprobe on the PATH. It prints codec, width and height of the first video stream
        // as plain CSV.
        assertEquals("h264,180,320", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-count_frames",
                "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", path).trim());
    }

    @Test
    public void leavingWhileRecordingEndsTheTimer() {
        settings("[]");
        ActivityController<Sdzgif> c = Robolectric.buildActivity(Sdzgif.class).setup();
        idle();
        c.get().findViewById(R.id.sd_zgif).performClick();
        c.pause().stop().destroy();
        try {
            // java.util.Timer throws IllegalStateException from schedule once cancelled, so
            // reaching fail means destroy left the timer running.
            ReflectionHelpers.<Timer>getField(c.get(), "timer").schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the timer outlives the screen");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void eachFrameCaptureKeeps51Frames() {
        settings("[]");
        Sdzgif a = Robolectric.buildActivity(Sdzgif.class).setup().get();
        MySurfaceView sv = a.findViewById(R.id.sv_liner);
        sv.mRenderer.onSurfaceCreated(null, null);
        sv.mRenderer.onSurfaceChanged(null, 8, 10);
        // Qjbl.bit is static and is cleared before and after the test, so no other test sees these
        // bitmaps.
        Qjbl.bit.clear();
        for (int capture = 1; capture <= 2; capture++) {
            // Each capture followed by 60 drawn frames adds 51 bitmaps, so the totals are 51 and
            // then 102.
            sv.huoqujt(true);
            for (int i = 0; i < 60; i++) {
                sv.mRenderer.onDrawFrame(null);
            }
            idle();
            assertEquals(51 * capture, Qjbl.bit.size());
        }
        Qjbl.bit.clear();
    }

    private static void settings(String rows) {
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "baas");
        store.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(store, "gifzzq_shezhi.json"))) {
            out.write(rows.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        BaaS.setStoreDir(store);
    }

    /** Opens the screen and counts the promotion dialogs it shows. */
    private static int promotions() {
        Robolectric.buildActivity(Sdzgif.class).setup();
        idle();
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Counts only showing Zidydhk dialogs that contain dhkck. Each is dismissed so a later
            // call, which sees the same shown-dialog list, doesn't count it again.
            if (d instanceof Zidydhk && d.isShowing() && d.findViewById(R.id.dhkck) != null) {
                n++;
                d.dismiss();
            }
        }
        return n;
    }

    private static void idle() {
        // Runs only tasks already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String run(String... command) throws Exception {
        // ffprobe's stderr goes to the test output, and stdout is collected and returned as UTF-8.
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // A nonzero exit code fails the test.
        assertEquals(0, p.waitFor());
        return out.toString("UTF-8");
    }
}
