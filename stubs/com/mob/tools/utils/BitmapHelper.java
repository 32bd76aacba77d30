// Stand-in for the Mob SDK's BitmapHelper: the bitmap and colour helpers the screen-recording GUI
// calls (crop, black test, blur, scaling a resource, alpha blending, fitting a size).
package com.mob.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class BitmapHelper {

	/** Cuts the given number of pixels off each edge. */
	public static Bitmap cropBitmap(Bitmap src, int left, int top, int right, int bottom) {
		return Bitmap.createBitmap(src, left, top, src.getWidth() - left - right,
				src.getHeight() - top - bottom);
	}

	/** true when no pixel has any red, green or blue. */
	public static boolean isBlackBitmap(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			src.getPixels(row, 0, w, 0, y, w, 1);
			for (int p : row) {
				if ((p & 0xffffff) != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** A mutable copy shrunk by scale and box-blurred with the given radius (in shrunk pixels). */
	public static Bitmap blur(Bitmap src, int radius, int scale) {
		int w = Math.max(1, src.getWidth() / Math.max(1, scale));
		int h = Math.max(1, src.getHeight() / Math.max(1, scale));
		Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pixels, tmp, w, h, radius, 1, w);
		boxBlur(tmp, pixels, h, w, radius, w, 1);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	// Averages each line of len pixels (step apart) over 2*radius+1 neighbours; lines lie lineStep apart.
	private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[base + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = Color.argb(a / n, r / n, g / n, b / n);
			}
		}
	}

	/** The resource's bitmap scaled to the given height, keeping its aspect ratio. */
	public static Bitmap scaleBitmapByHeight(Context context, int resId, int height) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		int width = Math.max(1, Math.round((float) src.getWidth() * height / src.getHeight()));
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** The colour of src drawn over dst (source-over alpha blending). */
	public static int mixAlpha(int src, int dst) {
		float sa = Color.alpha(src) / 255f;
		float da = Color.alpha(dst) / 255f * (1 - sa);
		float a = sa + da;
		if (a <= 0) {
			return 0;
		}
		int r = Math.round((Color.red(src) * sa + Color.red(dst) * da) / a);
		int g = Math.round((Color.green(src) * sa + Color.green(dst) * da) / a);
		int b = Math.round((Color.blue(src) * sa + Color.blue(dst) * da) / a);
		return Color.argb(Math.round(a * 255), r, g, b);
	}

	/** The largest {width, height} of src's aspect ratio that fits inside target. */
	public static int[] fixRect(int[] src, int[] target) {
		float scale = Math.min((float) target[0] / src[0], (float) target[1] / src[1]);
		return new int[] { Math.round(src[0] * scale), Math.round(src[1] * scale) };
	}
}
