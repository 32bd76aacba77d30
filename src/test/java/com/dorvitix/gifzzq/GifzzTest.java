/*
 * Drives the Gifzz GIF maker and the screens it opens, with native graphics, so bitmaps are really
 * encoded and decoded. The tests share static state in Gifzz: the gifzz_ZtLj list of frame file
 * paths and the canvas width and height. Before each test these are reset and a media provider is
 * registered. The tests set the canvas size, import frames from picked images, add a sticker and a
 * speed, export to GIF or MP4 and check the results with the app's own GifDecoder or with ffprobe.
 * They also edit frames in Xztp, cut frames in Gifjj and Videojj, and check that timers and
 * threads end with their screens. Background work posts back to the main looper, so waitFor idles
 * that looper until a condition holds, and dialogWith picks out the newest showing dialog that
 * holds a given view.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.gifzzq.fjgif.GifDecoder;
import com.dorvitix.gifzzq.fjgif.GifDecoderAction;
import com.dorvitix.gifzzq.fjgif.IO;
import com.dorvitix.gifzzq.gifzz.Gifjj;
import com.dorvitix.gifzzq.gifzz.Videojj;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.luck.picture.lib.PictureSelectorActivity;
import com.squareup.gifencoder.ImageOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/** The GIF maker's jobs: canvas size and guide, frames from images, GIF and video, the frame editor, export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifzzTest {

    @Before
    public void reset() {
        // The frame list and canvas size are static, so they would otherwise carry frames and
        // sizes from one test into the next.
        Gifzz.gifzz_ZtLj.clear();
        Gifzz.gifzz_imview_w = 0;
        Gifzz.gifzz_imview_h = 0;
        // Registers MediaStoreRecord under the "media" authority, so content-resolver calls on
        // that authority reach it.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreRecord());
    }

    @Test
    public void sizeDialogSetsCanvasAndGuideShows() {
        Gifzz a = Robolectric.buildActivity(Gifzz.class).setup().get();
        idle();
        // The canvas-size dialog is found through its list view; the click selects the 1:1 entry.
        Dialog size = dialogWith(R.id.dhk_music_list);
        ((ListView) size.findViewById(R.id.dhk_music_list)).performItemClick(null, 1, 1); // 1:1
        assertTrue(Gifzz.gifzz_imview_h > 0);
        assertEquals(Gifzz.gifzz_imview_h, Gifzz.gifzz_imview_w);
        // The toast repeats the computed width and height.
        assertEquals("宽：" + Gifzz.gifzz_imview_w + "高：" + Gifzz.gifzz_imview_h, ShadowToast.getTextOfLatestToast());
        size.findViewById(R.id.dhk_music_qd).performClick();
        TextView guide = a.findViewById(R.id.textView);
        assertEquals("点击此区域进行功能切换", guide.getText().toString());
        // The guide is looked up again on each pass, so it must survive the first four clicks;
        // after the fifth it is gone.
        for (int i = 0; i < 5; i++) {
            ((View) a.findViewById(R.id.textView).getParent().getParent()).performClick();
        }
        assertNull(a.findViewById(R.id.textView));
    }

    @Test
    public void imagesPickedExportToGifWithStickerAndSpeed() throws Exception {
        // Three 300×200 solid PNGs, each named after its colour value, are put in the public
        // pictures folder so that the picker can list them.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            png(new File(pics, c + ".png"), 300, 200, c);
        }
        Gifzz a = Robolectric.buildActivity(Gifzz.class).setup().get();
        idle();
        // Confirms the size dialog without choosing an entry.
        dialogWith(R.id.dhk_music_qd).findViewById(R.id.dhk_music_qd).performClick();
        // images picked in the picker come back to Gifzz under request code 101
        a.view_add_xztp.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        // The picker is built from the recorded intent, and its list and confirm button are found
        // by walking its views, taking the first ListView and the first Button in depth-first
        // order.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < 3; i++) list.performItemClick(null, i, i);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result code and intent are handed back to Gifzz by hand.
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked images are added to the frame list asynchronously, so the test waits until
        // all three are present.
        waitFor(() -> Gifzz.gifzz_ZtLj.size() == 3);
        // a sticker in the middle of the overlay, and double speed
        a.rl_tupian.performClick();
        ((GridView) a.findViewById(R.id.bianji_faces)).performItemClick(null, 0, 0);
        // The sticker becomes one child view of the touch overlay.
        assertEquals(1, a.rl_touch_view.getChildCount());
        a.sb_speed.setProgress(200);
        idle();

        a.gifzz_dc.performClick();
        Dialog name = dialogWith(R.id.dhkbjbqet);
        // Confirming an empty name shows the "content cannot be empty" toast and keeps the dialog
        // open.
        name.findViewById(R.id.dhkbjbqbu).performClick();
        idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.dhkbjbqet)).setText("abc");
        name.findViewById(R.id.dhkbjbqbu).performClick();
        dialogWith(R.id.dhk_xzfil_zt).findViewById(R.id.dhk_xzfil_zt).performClick();
        dialogWith(R.id.dhk_scgifzl_d).findViewById(R.id.dhk_scgifzl_d).performClick();
        // Export goes through two more dialogs; the dialog that holds dhk_ts_qd appears when
        // export has finished.
        waitFor(() -> dialogWith(R.id.dhk_ts_qd) != null);

        File gif = output("mzabc.gif");
        List<Bitmap> frames = decodeGif(gif);
        assertEquals(3, frames.size());
        Bitmap f = frames.get(0);
        assertEquals(300, f.getWidth());
        assertEquals(200, f.getHeight());
        // OR-ing in 0xff000000 forces full alpha, so decoded pixels compare equal to the colour
        // constants.
        int corner = f.getPixel(2, 2) | 0xff000000;
        // The corner only has to be one of the three colours, so frame order is not checked here.
        assertTrue(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE).contains(corner));
        assertNotEquals(corner, f.getPixel(150, 100) | 0xff000000); // the sticker
        // 150 ms at speed 2.0 is 75 ms, which is stored as 7 hundredths and read back as 7 × 10 =
        // 70 ms.
        assertEquals(70, gifDelay(gif)); // 150 ms at speed 2.0, in hundredths

        dialogWith(R.id.dhk_ts_qd).findViewById(R.id.dhk_ts_qd).performClick();
        Intent next;
        // Skips other started activities until the intent for MainActivity is found; it must ask
        // for tab 1.
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        assertEquals(1, next.getIntExtra("tab_i", 0));
    }

    @Test
    public void framesExportToMp4() throws Exception {
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // The frames go straight into the shared list, so this test skips the picker.
            Gifzz.gifzz_ZtLj.add(png(new File(Hqmlxgif.getapphcgifzzzt(), c + ".png"), 300, 200, c));
        }
        Gifzz a = Robolectric.buildActivity(Gifzz.class).setup().get();
        idle();
        a.gifzz_dc.performClick();
        Dialog name = dialogWith(R.id.dhkbjbqet);
        ((EditText) name.findViewById(R.id.dhkbjbqet)).setText("sp");
        name.findViewById(R.id.dhkbjbqbu).performClick();
        dialogWith(R.id.dhk_xzfil_tp).findViewById(R.id.dhk_xzfil_tp).performClick();
        waitFor(() -> dialogWith(R.id.dhk_ts_qd) != null);

        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,width,height,nb_read_frames", "-of", "csv=p=0",
                output("mzsp.mp4").getPath()).redirectErrorStream(true).start();
        // Standard error is merged with standard output, so any ffprobe error text would become
        // this line and fail the comparison.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        // H.264 at 300×200 with 3 frames read, one for each image in the list.
        assertEquals("h264,300,200,3", line);
    }

    @Test
    public void frameEditorRemovesAndReordersFrames() throws Exception {
        String[] f = new String[3];
        for (int i = 0; i < 3; i++) {
            f[i] = png(new File(Hqmlxgif.getapphcgifzzzt(), i + ".png"), 60, 40, Color.GRAY);
            Gifzz.gifzz_ZtLj.add(f[i]);
        }
        Gifzz a = Robolectric.buildActivity(Gifzz.class).setup().get();
        waitFor(() -> "2".equals(a.te_view_ztime.getText().toString())); // the preview has shown frame 1
        a.im_view_bfzt.performClick(); // pause
        idle();
        a.im_view_xiugai.performClick();
        Xztp x = Robolectric.buildActivity(Xztp.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((GridView) x.findViewById(R.id.xztp_grid)).performItemClick(null, 0, 0);
        x.findViewById(R.id.xztp_hy).performClick();
        assertEquals(Arrays.asList(f[1], f[0], f[2]), Gifzz.gifzz_ZtLj);
        x.findViewById(R.id.xztp_sc).performClick();
        x.findViewById(R.id.xztp_sc).performClick();
        assertEquals(Arrays.asList(f[1]), Gifzz.gifzz_ZtLj);
        assertEquals("共1帧", ((TextView) x.findViewById(R.id.xztp_zs)).getText().toString());
        // the preview goes on over the shorter list
        a.im_view_bfzt.performClick();
        // With one frame left, the preview's counter settles at 0.
        waitFor(() -> "0".equals(a.te_view_ztime.getText().toString()));
    }

    @Test
    public void gifjjCutsFramesOfGif() throws Exception {
        File gif = new File(Environment.getExternalStorageDirectory(), "in.gif");
        try (OutputStream out = new FileOutputStream(gif)) {
            com.squareup.gifencoder.GifEncoder enc = new com.squareup.gifencoder.GifEncoder(out, 160, 120, 0);
            for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
                int[] px = new int[160 * 120];
                // The encoder is given RGB values, so the alpha byte is masked off.
                Arrays.fill(px, c & 0xffffff);
                enc.addImage(px, 160, new ImageOptions());
            }
            enc.finishEncoding();
        }
        // A 3:4 canvas, so the cut frames are expected to take that shape.
        Gifzz.gifzz_imview_w = 3;
        Gifzz.gifzz_imview_h = 4;
        ActivityController<Gifjj> c = Robolectric.buildActivity(Gifjj.class, new Intent().putExtra("path", gif.getPath())).setup();
        Gifjj g = c.get();
        // The cut screen is ready once it shows 7 thumbnails and no progress dialog is showing.
        waitFor(() -> ((ViewGroup) g.findViewById(R.id.ll_thumbnail)).getChildCount() == 7 && !progressShowing());
        // The preview shows the GIF at its own aspect, so the crop box is a crop of the picture.
        View preview = g.findViewById(R.id.textureView);
        // The preview keeps the GIF's 160:120 shape; for 160×120, 160 × 3 = 120 × 4 = 480, with a
        // 4 px allowance.
        assertEquals(preview.getWidth() * 3, preview.getHeight() * 4, 4);
        g.findViewById(R.id.tv_finish_video).performClick();
        waitFor(g::isFinishing);
        assertEquals(4, Gifzz.gifzz_ZtLj.size());
        for (String frame : Gifzz.gifzz_ZtLj) {
            Bitmap b = BitmapFactory.decodeFile(frame);
            // A 3:4 crop of the 160×120 frames is at most 90×120, since 120 × 3 / 4 = 90; the
            // check allows 8 px of rounding.
            assertTrue(b.getWidth() + "x" + b.getHeight(), b.getWidth() <= 90 && b.getHeight() <= 120
                    && Math.abs(b.getWidth() * 4 - b.getHeight() * 3) <= 8); // the canvas's 3:4 share
        }
        // The first of the four frames is red, so frame order is kept.
        assertEquals(Color.RED, BitmapFactory.decodeFile(Gifzz.gifzz_ZtLj.get(0)).getPixel(10, 10));
        c.pause().stop().destroy();
        assertTrue(cancelled(g)); // the timer made when the cut began ends with the screen
    }

    @Test
    public void previewTimersEndWithTheirScreens() {
        ActivityController<Gifzz> editor = Robolectric.buildActivity(Gifzz.class).setup();
        idle();
        // The editor's timer still accepts tasks while the screen is alive and refuses them once
        // it is destroyed.
        assertFalse(cancelled(editor.get()));
        editor.pause().stop().destroy();
        assertTrue(cancelled(editor.get()));

        ActivityController<Gifjj> cut = Robolectric.buildActivity(Gifjj.class).setup();
        idle();
        // The cut screen is closed through its close control before the controller destroys it.
        cut.get().findViewById(R.id.rl_close).performClick();
        cut.pause().stop().destroy();
        assertTrue(cancelled(cut.get()));
    }

    @Test
    public void videojjCutsFramesOfVideo() throws Exception {
        String path = new File(Environment.getExternalStorageDirectory(), "in.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600, 0));
        // Each player created from here on reports a 360×240 video.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 360);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        // Frames at 0, 150, 300 and 450 ms, with a red value of t / 3: 0, 50, 100 and 150.
        for (int t = 0; t < 600; t += 150) {
            Bitmap b = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(t / 3, 0, 0));
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(path), t * 1000L, b);
        }
        Gifzz.gifzz_imview_w = 100;
        Gifzz.gifzz_imview_h = 100;
        Videojj v = Robolectric.buildActivity(Videojj.class, new Intent().putExtra("path", path)).setup().get();
        TextureView tv = v.findViewById(R.id.textureView);
        // The surface callback is called by hand with a new SurfaceTexture, which starts the
        // screen's setup of the player.
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 240);
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.ll_thumbnail)).getChildCount() == 7 && !progressShowing());
        v.findViewById(R.id.tv_finish_video).performClick();
        waitFor(v::isFinishing);
        assertEquals(4, Gifzz.gifzz_ZtLj.size());
        Bitmap last = BitmapFactory.decodeFile(Gifzz.gifzz_ZtLj.get(3));
        assertTrue(Math.abs(last.getWidth() - last.getHeight()) <= 3); // cut at the canvas ratio 1:1
        // The last frame comes from 450 ms, so its red value is 450 / 3 = 150.
        assertEquals(Color.rgb(150, 0, 0), last.getPixel(5, 5));
    }

    @Test
    public void videojjFitsAFullHdVideoAndReleasesItsPlayerWhenClosed() throws Exception {
        String path = new File(Environment.getExternalStorageDirectory(), "hd.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600, 0));
        // A one-element array lets the create listener hand the player out to the test.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
            player[0] = p;
        });
        Gifzz.gifzz_imview_w = 100;
        Gifzz.gifzz_imview_h = 100;
        ActivityController<Videojj> c = Robolectric.buildActivity(Videojj.class, new Intent().putExtra("path", path)).setup();
        Videojj v = c.get();
        TextureView tv = v.findViewById(R.id.textureView);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 240);
        waitFor(() -> player[0] != null && player[0].isPlaying() && !progressShowing());
        View area = v.findViewById(R.id.rl_video);
        assertTrue(tv.getWidth() + " in " + area.getWidth(), tv.getWidth() > 0 && tv.getWidth() <= area.getWidth());
        // The preview keeps the 1920:1080 shape within the allowance, while its width fits inside
        // the video area.
        assertEquals(tv.getWidth() * 1080, tv.getHeight() * 1920, 1920);
        // Closed, the screen's watcher thread ends and the player is released.
        v.findViewById(R.id.rl_close).performClick();
        c.pause().stop().destroy();
        // A released ShadowMediaPlayer reaches the END state, and no thread of Videojj's anonymous
        // watcher class may still refer to this screen.
        waitFor(() -> shadowOf(player[0]).getState() == ShadowMediaPlayer.State.END && !watcherOf(v));
    }

    /** A cancelled Timer takes no new task: its thread has ended. */
    private static boolean cancelled(Object activity) {
        try {
            ((Timer) ReflectionHelpers.getField(activity, "timer")).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Whether a thread started by this Videojj (its anonymous watcher) is still running. */
    private static boolean watcherOf(Videojj v) {
        // Looks for live threads whose class is declared inside Videojj and whose this$0, the
        // outer instance of an inner class, is this screen; the class check runs first, so this$0
        // is only read on such threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getEnclosingClass() == Videojj.class
                    && ReflectionHelpers.getField(t, "this$0") == v) return true;
        }
        return false;
    }

    private static String png(File file, int w, int h, int color) throws Exception {
        // Creates the parent folders, writes a solid PNG at full quality and returns its path,
        // ready to add to the frame list.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static File output(String suffix) {
        // Returns the first file in the getapplj folder whose name ends with the suffix; listFiles
        // has no set order, so the suffix must match only one file.
        for (File f : new File(Hqmlxgif.getapplj()).listFiles()) {
            if (f.getName().endsWith(suffix)) return f;
        }
        throw new AssertionError("no " + suffix);
    }

    /** The frames of a GIF, through the app's own decoder. */
    private static List<Bitmap> decodeGif(File gif) {
        final List<Bitmap> frames = new ArrayList<>();
        final GifDecoder[] d = new GifDecoder[1];
        // The one-element array lets the callback reach the decoder it belongs to. Each callback
        // with an index of 0 or more takes the next frame's image.
        d[0] = new GifDecoder(IO.readStream(gif.getPath()), new GifDecoderAction() {
            @Override
            public void parseOk(boolean ok, int index) {
                if (index >= 0) frames.add(d[0].next().image);
            }
        });
        // run() decodes on the calling thread, so the list is complete when it returns.
        d[0].run();
        return frames;
    }

    /** Delay of the first frame (graphic control extension), in ms. */
    private static int gifDelay(File gif) {
        byte[] b = IO.readStream(gif.getPath());
        // Scans for a graphic control extension: bytes 0x21 and 0xF9 followed by block size 4. The
        // delay is a little-endian count of hundredths at offsets 4 and 5, so the bytes 7 and 0
        // give 70 ms. The loop stops 6 bytes early so that index i + 5 stays in range, and -1
        // means no such block was found.
        for (int i = 0; i < b.length - 6; i++) {
            if ((b[i] & 0xff) == 0x21 && (b[i + 1] & 0xff) == 0xf9 && b[i + 2] == 4) {
                return ((b[i + 4] & 0xff) | (b[i + 5] & 0xff) << 8) * 10;
            }
        }
        return -1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 30 s, idling the main looper before each check so that posted callbacks run
        // first, then sleeping 20 ms between tries.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Counts only a ProgressDialog that is still showing, not one that was shown earlier
            // and dismissed.
            if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest, so the most recently shown dialog that still shows and
        // holds the view wins; returns null if none does.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that checks the view itself first and returns the first match, or
        // null if there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
