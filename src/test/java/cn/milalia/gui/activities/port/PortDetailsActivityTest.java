/*
 * Robolectric tests that open PortDetailsActivity with a map of game data and check the page it
 * puts up. setUp gives each test a fresh application with MobSDK initialised, and it makes the
 * shadow application throw when no activity can handle a started intent. show hands the map to a
 * new page and starts the page. It then builds the MobUIShell activity from the intent the page
 * started and idles the main looper so that posted work runs. body reaches into the shell's
 * content view for the body list, and the tests read its private floatView and listView fields to
 * check the header, the tabs, the rows and the download and open-game paths.
 */
package cn.milalia.gui.activities.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.gui.layouts.port.SrecVideoDetailsPortBodyList;
import cn.milalia.gui.layouts.port.SrecVideoDetailsPortBodyListFloatView;
import cn.milalia.gui.layouts.port.SrecVideoDetailsPortBodyListItem2;

import com.mob.MobSDK;
import com.mob.tools.MobUIShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PortDetailsActivityTest {
	/**
	 * Application that show starts pages on and that every shadow lookup uses; setUp replaces it
	 * before each test.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// MobSDK is initialised with this test's application before any page is built.
		MobSDK.init(app);
		// As on a device: starting an intent that nothing handles throws.
		shadowOf(app).checkActivities(true);
	}

	/**
	 * Builds a map from alternating key and value arguments, so map("a", 1, "b", 2) gives {a=1,
	 * b=2}. Keys at even positions must be Strings or the cast throws, an odd count throws at kv[i
	 * + 1], and a repeated key keeps its last value.
	 */
	private static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * Starting the page only records an intent, so the shell is built from that recorded intent by
	 * hand. setup() runs the activity through create, start and resume, and the idle that follows
	 * runs layout work the page posted.
	 */
	private Activity show(HashMap<String, Object> gameData) {
		PortDetailsActivity page = new PortDetailsActivity();
		page.gameData = gameData;
		page.source = "test";
		page.show(app, null);
		Activity shell = Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shell;
	}

	private static SrecVideoDetailsPortBodyList body(Activity shell) {
		// Assumes the content view's first child is a ViewGroup whose second child is the body
		// list; a change in that layout order makes the cast fail.
		ViewGroup root = (ViewGroup) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
		return (SrecVideoDetailsPortBodyList) root.getChildAt(1);
	}

	@Test
	public void detailsTabsAndDownloadWithPackageName() {
		ArrayList<HashMap<String, Object>> videos = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			// Each row lasts 75 seconds, which the row shows as "01:15" (1 × 60 + 15).
			videos.add(map("title", "第一关", "plays", 12, "duration", 75));
		}
		ArrayList<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
		comments.add(map("nickname", "小明", "content", "好玩"));
		// appvideos supplies the header's count text and apppackagename gives the download button
		// a package; the second test leaves the package out.
		SrecVideoDetailsPortBodyList body = body(show(map("appname", "跑酷", "appvideos", 5, "appkey", "k1",
				"apppackagename", "com.example.game", "videos", videos, "appdesc", "一个跑酷游戏", "comments", comments)));
		// floatView and listView are private, so they are read by name; renaming either field
		// breaks these lines.
		SrecVideoDetailsPortBodyListFloatView floatView = ReflectionHelpers.getField(body, "floatView");
		ListView list = ReflectionHelpers.getField(body, "listView");
		assertEquals("跑酷", floatView.nameText.getText().toString());
		assertEquals("5个视频", floatView.videoCountText.getText().toString());
		// The tab bar rides under the banner, then sticks at the top once the banner scrolls away.
		assertEquals(View.VISIBLE, floatView.getVisibility());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
		// Before any scroll the tab bar sits below the banner with a positive top margin; after
		// selecting position 2 and idling, the margin drops to 0.
		assertTrue(lp.topMargin > 0);
		list.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lp.topMargin);
		ListAdapter adapter = list.getAdapter();
		// Under the default tab, position 2 is a video row built from the first entry of videos.
		SrecVideoDetailsPortBodyListItem2 row = (SrecVideoDetailsPortBodyListItem2) adapter.getView(2, null, list);
		assertEquals("第一关", row.titleText.getText().toString());
		assertEquals("01:15", row.durationText.getText().toString());

		// Selecting the info tab changes its text colour and swaps the content of the same adapter
		// position to the game description.
		floatView.gameInfoTab.performClick();
		assertEquals(0xff343434, floatView.gameInfoTab.getCurrentTextColor());
		assertEquals("一个跑酷游戏", ((TextView) adapter.getView(2, null, list)).getText().toString());
		floatView.commentsTab.performClick();
		// Under the comments tab a row reads nickname, colon, space, content.
		assertEquals("小明: 好玩", ((TextView) adapter.getView(2, null, list)).getText().toString());

		// Not installed and no store: the failure message.
		assertTrue(floatView.downloadButton.isEnabled());
		// With the package not installed and checkActivities(true) in force, the intent the button
		// starts resolves to nothing, and the page shows the failure toast instead of crashing.
		floatView.downloadButton.performClick();
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());

		// Installed: the icon's download dialog opens the game.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		floatView.iconView.performClick();
		// The icon opens the dialog in another MobUIShell, which is built from the next recorded
		// intent just as show does it.
		Activity dialog = Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Path to the dialog's button row: content, then its first child, then that child's first
		// child, then the third child; the second button in the row is the one that opens the
		// game.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0)).getChildAt(2);
		TextView ok = (TextView) buttons.getChildAt(1);
		assertEquals("打开游戏", ok.getText().toString());
		ok.performClick();
		// The open button starts the game's launcher component and finishes the dialog's activity.
		assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void noPackageNameNoDownload() {
		// Without apppackagename the download button is disabled, and an appvideos of 0 shows a
		// count of 0.
		SrecVideoDetailsPortBodyList body = body(show(map("appname", "跑酷", "appvideos", 0)));
		SrecVideoDetailsPortBodyListFloatView floatView = ReflectionHelpers.getField(body, "floatView");
		assertFalse(floatView.downloadButton.isEnabled());
		assertEquals("0个视频", floatView.videoCountText.getText().toString());
	}
}
