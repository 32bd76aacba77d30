/*
 * Keeps one static orientation code shared by every instance and read by ViewHelper.toPixels.
 * onCreate requests portrait for 1 or landscape for 2 and then runs the matching subclass hook.
 */
package cn.milalia.core.gui;

import com.mob.tools.FakeActivity;

public class OrientationActivity extends FakeActivity {
	// 1: 竖屏, 2: 横屏
	private static int orientation;

	public static void setOrientation(int orientation) {
		OrientationActivity.orientation = orientation;
	}

	public static int getOrientation() {
		return OrientationActivity.orientation;
	}

	@Override
	public void onCreate() {
		// Any other value, including the default 0 before setOrientation is called, skips both the
		// request and the hooks.
		if (orientation == 1) {
			requestPortraitOrientation();
			onPortraitCreate();
		} else if (orientation == 2) {
			requestLandscapeOrientation();
			onLandscapeCreate();
		}
	}

	@Override
	protected boolean disableScreenCapture() {
		return super.disableScreenCapture();
	}

	protected void onPortraitCreate() {

	}

	protected void onLandscapeCreate() {

	}

}
