/*
 * Converts design sizes to pixels and builds UI pieces from the context that MobSDK supplies.
 * toPixels combines a cached screen size with the orientation stored in OrientationActivity.
 * getBlurredBackground centre-crops an image to the screen's aspect ratio, blurs it, then overlays
 * a translucent black whose alpha getShadeColor derives from sampled pixels.
 */
package cn.milalia.core.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.core.gui.layouts.SrecProgressDialog;

import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

public class ViewHelper {
	/**
	 * Caches the screen size as [shorter side, longer side] in pixels, filled on the first compat
	 * call that obtains a WindowManager. It is never refreshed afterwards.
	 */
	private static int[] screenSize;

	private static int[] getScreenSize() {
		WindowManager wm = null;
		try {
			wm = (WindowManager) MobSDK.getContext().getSystemService(
					Context.WINDOW_SERVICE);
		} catch (Throwable t) {
			ErrorLogger.getInstance().w(t);
		}
		// A null return makes toPixels fall back to ResHelper.dipToPx and try again on its next
		// call.
		if (wm == null) {
			return null;
		}
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 将设计尺寸转换为像素.
	 * compat 为 true 时按屏幕宽度相对基准宽度(竖屏 1080, 横屏 1920)缩放.
	 */
	public static int toPixels( int dpi, boolean compat ){
		if( compat ){

			if (screenSize == null) {
				screenSize = getScreenSize();
				// 以竖屏为基准, 保证 screenSize[0] <= screenSize[1]
				if (screenSize != null) {
					if (screenSize[0] > screenSize[1]) {
						int tmp = screenSize[1];
						screenSize[1] = screenSize[0];
						screenSize[0] = tmp;
					}
				}
			}
			if( screenSize == null ){
				return ResHelper.dipToPx(MobSDK.getContext(), dpi);
			}
			int screenWidth;
			int baseScreenWidth;
			if( 2 == OrientationActivity.getOrientation()){
				// 横屏: 1920 * 1080
				baseScreenWidth = 1920;
				// 取屏幕较长的边作为宽度
				screenWidth = screenSize[1];
			}else{
				// 竖屏: 1080 * 1920
				baseScreenWidth = 1080;
				screenWidth = screenSize[0];
			}
			// For example, portrait with a 720-pixel short side and dpi 10 gives 2.75 × 10 × 720 /
			// 1080 = 18.33, and adding 0.5 then truncating gives 18. A 1080-wide screen gives 28
			// for the same input.
			return ( int ) ( 2.75f * dpi * screenWidth / baseScreenWidth + 0.5f );
		}else{
			return ResHelper.dipToPx(MobSDK.getContext(), dpi);
		}

	}

	public static int toPixels(int dpi) {
		return toPixels( dpi, true);
	}

	public static BitmapDrawable getBlurredBackground(Bitmap bkImg) {
		int bgResId = ResHelper.getBitmapRes(MobSDK.getContext(),
				"srec_community_custom_bg");
		// A positive id means the resource was found, and a decodable custom image then replaces
		// the caller's bitmap.
		if (bgResId > 0) {
			Bitmap customBg = null;
			try {
				customBg = BitmapFactory.decodeResource(MobSDK.getContext().getResources(), bgResId);
			} catch (Throwable t) {
				ErrorLogger.getInstance().w(t);
			}
			if (customBg != null && !customBg.isRecycled()) {
				bkImg = customBg;
			}
		}

		if (bkImg != null && !bkImg.isRecycled()) {
			try {
				int[] bkImgSize = new int[] { bkImg.getWidth(),
						bkImg.getHeight() };
				int[] screenSize = new int[] {
						MobSDK.getContext().getResources()
								.getDisplayMetrics().widthPixels,
						MobSDK.getContext().getResources()
								.getDisplayMetrics().heightPixels };
				// This is the height the image would need at its own width to match the screen's
				// aspect ratio. For example, 1000×1000 on a 1080×1920 screen gives 1777, which
				// exceeds 1000, so the else branch computes width 562 and passes 219 as both left
				// and right.
				int bkImgHeight = screenSize[1] * bkImgSize[0] / screenSize[0];
				if (bkImgHeight != bkImgSize[1]) {
					int left, top, right, bottom;
					left = top = right = bottom = 0;
					if (bkImgHeight < bkImgSize[1]) {
						top = (bkImgSize[1] - bkImgHeight) / 2;
						bottom = top;
					} else {
						int bkImgWidth = screenSize[0] * bkImgSize[1] / screenSize[1];
						left = (bkImgSize[0] - bkImgWidth) / 2;
						right = left;
					}
					bkImg = BitmapHelper.cropBitmap(bkImg, left, top, right,
							bottom);
				}

				if (BitmapHelper.isBlackBitmap(bkImg)) {
					return null;
				}
				Bitmap bitmap = BitmapHelper.blur(bkImg, 10, 4);
				// Canvas的目的是画一个灰黑色的半透明蒙版在背景图上
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(getShadeColor(bitmap));
				Resources res = MobSDK.getContext().getResources();
				return new BitmapDrawable(res, bitmap);
			} catch (Throwable t) {
				ErrorLogger.getInstance().w(t);
			}
		}
		// Null also comes back when the image is black or any step throws, so callers must handle
		// it.
		return null;
	}

	// 返回阴影颜色
	private static int getShadeColor(Bitmap src) {
		int width, height;
		width = src.getWidth();
		height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		// 每 4 个像素取样一次, 估算整体亮度占比
		long total = pixels.length * 4194303L;
		long sum = 0;
		for (int i = 0; i < pixels.length; i += 4) {
			// Masking with 0xffffff drops the alpha byte and adds the RGB bits as one integer. The
			// sum is a long because an int would overflow after about 128 bright pixels.
			sum += pixels[i] & 0xffffff;
		}

		// total counts every pixel while sum covers only every fourth one. An all-white bitmap
		// therefore gives darkness near 0 and a shade of 0x7F000000, while an all-black one gives
		// darkness 1 and no shade.
		float darkness = 1 - (float) sum / total;
		// When darkness is above 0.5 the result is 0, which is fully transparent. Otherwise a shade is
		// drawn.
		if (darkness > MIN_GRAY_VALUE) {
			return 0;
		}
		// The alpha goes in the top byte and RGB stays black. Example: darkness 0.2 gives 76 << 24,
		// which is 0x4C000000.
		return ((int) ((MIN_GRAY_VALUE - darkness) * MAX_SHADE_VALUE)) << ALPHA_SHIFT;
	}

	private final static float MIN_GRAY_VALUE = 0.5f;
	private final static float MAX_SHADE_VALUE = 255.0f;
	private final static int ALPHA_SHIFT = 24;

	public static final Dialog createProgressDialog(Context context) {
		// Returns null when the style resource is not found, so callers must check before showing
		// the dialog.
		int styleRes = ResHelper.getStyleRes(context, "srec_common_dialog");
		if (styleRes > 0) {
			Dialog dialog = new Dialog(context, styleRes);
			dialog.setContentView(new SrecProgressDialog(context));
			return dialog;
		}
		return null;
	}

	public static final void setDialogMessage(Dialog dialog, String msg) {
		// Looks up the view with id 2 in the dialog content; if there is none, the message is
		// dropped without error.
		TextView tvMsg = dialog.findViewById(2);
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}
}
