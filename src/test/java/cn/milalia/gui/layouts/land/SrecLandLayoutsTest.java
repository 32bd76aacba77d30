/*
 * Checks two landscape layouts without starting an activity. SrecMainLand's showSortMenu and
 * hideSortMenu switch the overlay and the three sort tabs between VISIBLE and GONE together.
 * SrecLocalVideoLand.bindListeners passes one click listener to all five local-video buttons.
 */
package cn.milalia.gui.layouts.land;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import cn.milalia.core.gui.videolist.SrecLocalVideoLand;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SrecLandLayoutsTest {

	@Test
	public void sortMenuShowsAndHidesAndLocalVideoButtonsReachTheListener() {
		Application app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
		SrecMainLand main = new SrecMainLand(app);
		// The four views that the sort menu shows and hides as one group; all start GONE.
		View[] menu = { main.sortOverlay, main.hotTab, main.timeTab, main.likesTab };
		for (View v : menu) {
			assertEquals(View.GONE, v.getVisibility());
		}
		main.showSortMenu();
		for (View v : menu) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		main.hideSortMenu();
		for (View v : menu) {
			assertEquals(View.GONE, v.getVisibility());
		}

		SrecLocalVideoLand land = new SrecLocalVideoLand(app);
		List<View> clicked = new ArrayList<View>();
		// The method reference acts as the click listener and records each view it receives.
		land.bindListeners(clicked::add);
		List<View> buttons = Arrays.<View>asList(land.pauseAllButton, land.managerButton, land.uploadButton,
				land.deleteButton, land.cancelButton);
		for (View b : buttons) {
			b.performClick();
		}
		// Comparing the lists checks that every button reached the listener exactly once and in
		// the order it was clicked.
		assertEquals(buttons, clicked);
	}
}
