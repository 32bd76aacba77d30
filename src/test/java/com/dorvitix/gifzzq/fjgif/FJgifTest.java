/*
 * Robolectric tests of the GIF splitter screen, run with native graphics so that written frames
 * decode into real bitmaps. Each test writes a small GIF into the public Pictures folder and opens
 * the splitter. It then picks that file through the picture selector, presses split, and chooses a
 * button in the dialog. Finally it pumps the main looper until the progress dialog closes. Results
 * are checked on disk, in the shared Gifzz frame list, in the started intent and in the last
 * dialog or toast.
 */
package com.dorvitix.gifzzq.fjgif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.gifzzq.CkVideoorgifTest;
import com.dorvitix.gifzzq.Gifzz;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.luck.picture.lib.PictureSelectorActivity;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The GIF splitter: a picked GIF split into PNG files or into the GIF maker's frames; a bad file fails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FJgifTest {

    /** A GIF of 3 frames, 8x6, one colour each, in the Pictures folder the picker lists. */
    private static File makeGif() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File gif = new File(dir, "dance.gif");
        FileOutputStream out = new FileOutputStream(gif);
        GifEncoder encoder = new GifEncoder(out, 8, 6, 0);
        // One solid colour per frame, 48 pixels each at 8 per row, and every frame shown for 100
        // ms.
        for (int color : new int[] {0xFF0000, 0x00FF00, 0x0000FF}) {
            int[] rgb = new int[8 * 6];
            Arrays.fill(rgb, color);
            encoder.addImage(rgb, 8, new ImageOptions().setDelay(100, TimeUnit.MILLISECONDS));
        }
        encoder.finishEncoding();
        out.close();
        return gif;
    }

    /** Opens the splitter and picks the one GIF through the picker. */
    private static FJgif pickGif() {
        FJgif a = Robolectric.buildActivity(FJgif.class).setup().get();
        a.findViewById(R.id.fjgif_xzgif).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // Clicks position 0 of the picker's list.
        findList(picker).performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the splitter, as the system would
        // after the picker finishes.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return a;
    }

    /** The picker's list: content > root > [bar, frame > list]. */
    private static ListView findList(Activity picker) {
        // Walks a fixed view path, so a change in the picker's layout makes these casts fail.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }

    /** Splits with the given button of the choice dialog and waits until the progress closes. */
    private static void split(FJgif a, int button) throws Exception {
        a.findViewById(R.id.fjgif_fjgif).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(button).performClick();
        // The progress dialog must already be showing when the button click returns.
        assertTrue(a.progressDialog.isShowing());
        // Up to 200 rounds 25 ms apart, about 5 seconds. Each round runs the main-thread work that
        // the split has posted.
        for (int i = 0; i < 200 && a.progressDialog.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.progressDialog.isShowing());
    }

    private static void assertFrame(String path) throws Exception {
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap frame = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(8, frame.getWidth());
        assertEquals(6, frame.getHeight());
    }

    private static String tipText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dhk_ts_text)).getText().toString();
    }

    @Test
    public void splitsIntoFilesAndIntoTheGifMaker() throws Exception {
        makeGif();
        FJgif a = pickGif();
        // The label shows the file name without its .gif extension.
        assertEquals("dance", a.fj_text.getText().toString());
        assertTrue(a.gifImageView.getDrawable() instanceof pl.droidsonroids.gif.GifDrawable);

        split(a, R.id.dhk_xzfil_tp);
        String dir = Hqmlxgif.getapplj() + "fjtp/dance/";
        // One PNG per frame, named after the GIF with the frame index: dance_0.png to dance_2.png.
        assertEquals(3, new File(dir).list().length);
        for (int i = 0; i < 3; i++) {
            assertFrame(dir + "dance_" + i + ".png");
        }
        assertEquals("图片分解成功，已保存到手机内存/Gifzzq/fjtp/dance\n", tipText());

        // Gifzz.gifzz_ZtLj is static, so it is cleared first. The HashSet then shows that three
        // distinct frame paths were added.
        Gifzz.gifzz_ZtLj.clear();
        split(a, R.id.dhk_xzfil_zt);
        assertEquals(3, new HashSet<>(Gifzz.gifzz_ZtLj).size());
        for (String frame : Gifzz.gifzz_ZtLj) {
            assertFrame(frame);
        }
        Intent maker = shadowOf(a).getNextStartedActivity();
        assertEquals(Gifzz.class.getName(), maker.getComponent().getClassName());
        // The maker is opened with gif_tpmb 0 inside the gifxztp bundle, and the splitter closes.
        assertEquals(0, maker.getBundleExtra("gifxztp").getInt("gif_tpmb"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFileThatIsNotAGifOrNoFileFails() throws Exception {
        File gif = makeGif();
        // A GIF cut off inside its colour table, as a broken download leaves it: the splitter closes.
        String[] source = {"-f", "lavfi", "-i", "testsrc=s=48x32:r=5:d=0.6"};
        byte[] whole = Files.readAllBytes(CkVideoorgifTest.ffmpeg(gif.getPath(), source).toPath());
        Files.write(gif.toPath(), Arrays.copyOf(whole, 300));
        // Picking the cut-off file is enough to close the splitter, before any split.
        assertTrue(pickGif().isFinishing());

        // A fresh valid GIF lets the pick succeed. The file is replaced with text only afterwards,
        // so the failure comes from the split itself.
        makeGif();
        FJgif a = pickGif();
        FileOutputStream out = new FileOutputStream(gif);
        out.write("not a gif".getBytes());
        out.close();
        split(a, R.id.dhk_xzfil_tp);
        assertEquals("分解失败，请检查gif是否过大。\n", tipText());

        // With the file gone, the frame-list split reports low memory in a toast and starts no
        // activity.
        gif.delete();
        split(a, R.id.dhk_xzfil_zt);
        assertEquals("内存不足，只分解了一部分！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
