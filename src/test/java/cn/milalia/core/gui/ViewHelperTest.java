/*
 * Robolectric tests for ViewHelper on a 320×470 dp mdpi screen: pixel scaling against a reference
 * screen side that depends on orientation, the shaded background built from a bitmap, and the
 * progress dialog's message view. Each test initialises MobSDK itself before using ViewHelper.
 */
package cn.milalia.core.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewHelperTest {

	@Test
	public void toPixelsScalesByTheSideOfTheOrientation() {
		MobSDK.init(RuntimeEnvironment.getApplication());
		// Orientation 1 scales by the 320 side; the expected 81 comes from the formula below,
		// rounded down.
		OrientationActivity.setOrientation(1);
		// 2.75 * 100 * 320 / 1080
		assertEquals(81, ViewHelper.toPixels(100));
		// The false flag returns the input unscaled.
		assertEquals(100, ViewHelper.toPixels(100, false));
		OrientationActivity.setOrientation(2);
		// 2.75 * 100 * 470 / 1920
		assertEquals(67, ViewHelper.toPixels(100));
	}

	@Test
	public void blurredBackgroundAndProgressDialog() {
		MobSDK.init(RuntimeEnvironment.getApplication());
		Bitmap white = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		Bitmap bg = ViewHelper.getBlurredBackground(white).getBitmap();
		// cropped to the screen's aspect (68x100), shrunk by 4, shaded half black
		assertEquals(17, bg.getWidth());
		assertEquals(25, bg.getHeight());
		// White shaded half toward black gives a red channel near 128; the tolerance allows small
		// differences from blurring.
		assertTrue(Math.abs(Color.red(bg.getPixel(8, 12)) - 128) < 4);
		// A source as small as 8×8 yields null instead of a background.
		assertNull(ViewHelper.getBlurredBackground(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = ViewHelper.createProgressDialog(a);
		dialog.show();
		ViewHelper.setDialogMessage(dialog, "正在保存");
		// The message TextView is looked up by id 2.
		assertEquals("正在保存", ((TextView) dialog.findViewById(2)).getText().toString());
	}
}
