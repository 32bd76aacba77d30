/*
 * Launches the app through the manifest's launcher entry and dumps what the first screen shows.
 * launch() resolves the launcher intent and builds that activity, print() writes the visible texts
 * to standard output, and save() renders the screen with the dialog over it into a PNG. Native
 * graphics mode makes drawing produce real pixels, so the saved picture shows the layout. The test
 * expects a dialog, since nothing is stored on a fresh start.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android does: MyApplication from the manifest, then the activity the
 * package manager resolves for MAIN/LAUNCHER. Prints what the screen shows and saves a picture of
 * it to target/start.png: on a first start, the consent dialog. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Activity activity = launch(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        print(dialog.getWindow().getDecorView());
        save(activity, dialog, new File("target/start.png"));
    }

    private static Activity launch(Application app) throws Exception {
        // The class named by the launcher intent is loaded by reflection, so changing the launcher
        // in the manifest changes what this test starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void print(View view) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Buttons carry the [按钮] marker so they stand apart from plain text in the printout.
            System.out.println((view instanceof Button ? "[按钮] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The activity's window, dimmed, with the dialog's window drawn in its middle. */
    private static void save(Activity activity, Dialog dialog, File png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        View box = dialog.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup; a zero width or height there makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // 0x99 alpha black, about 60% opaque, dims the screen behind the dialog.
        canvas.drawColor(0x99000000);
        // Centres the dialog: for example, a 320-wide screen and a 280-wide box give an offset of
        // (320-280)/2 = 20.
        canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
        box.draw(canvas);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
