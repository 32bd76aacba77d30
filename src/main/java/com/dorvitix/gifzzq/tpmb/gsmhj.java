/*
 * Approximates a Gaussian blur with three rounds of box blur, each round running along rows and
 * then along columns, using a sliding sum per channel. Pixels are copied out once, blurred back
 * and forth between two int buffers, and written back.
 */
package com.dorvitix.gifzzq.tpmb;

import android.graphics.Bitmap;

/**
 * 高斯模糊(近似)：横向、纵向各做三遍半径为radius的均值模糊，用作图片模板的背景。
 */
public class gsmhj {

	/**
	 * canReuseInBitmap为false时返回模糊后的副本，原图不变。
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
				? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the bitmap, or its copy, unblurred.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			blur(pix, tmp, w, h, radius, 1, w);
			// Swapping the length and step arguments walks columns: h points spaced w apart, with
			// neighbouring columns 1 apart.
			blur(tmp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向的均值模糊：lines条线，每条len个点，点间隔step，线间隔lineStep；边缘取边上的点。
	 */
	private static void blur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		// Each output is the average of 2r+1 samples, with positions clamped at the line ends; r =
		// 2 averages 5 samples.
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				// The window slides: the sample entering on the right is added and the one leaving
				// on the left is dropped.
				int p1 = in[base + Math.min(i + r + 1, len - 1) * step];
				int p0 = in[base + Math.max(i - r, 0) * step];
				a += (p1 >>> 24) - (p0 >>> 24);
				red += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
				g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
				b += (p1 & 0xff) - (p0 & 0xff);
			}
		}
	}
}
