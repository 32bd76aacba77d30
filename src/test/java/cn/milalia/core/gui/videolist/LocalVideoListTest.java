/*
 * Drives the local video list and its detail screen through MobUIShell under Robolectric. Each
 * test writes empty video files with chosen modification times into VideoInfoBase's local folder,
 * opens the list as an SDK caller would, and clicks the views the screens expose: rename, back,
 * row tap and share. setUp clears FileProvider's static cache and initialises MobSDK before every
 * test.
 */
package cn.milalia.core.gui.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.OrientationActivity;

import com.mob.MobSDK;
import com.mob.tools.MobUIShell;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import java.util.HashMap;
import android.support.v4.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

/** The local video list as an SDK caller shows it (the README's example), and the detail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoListTest {
	private Application app;

	@Before
	public void setUp() {
		// FileProvider keeps the roots of the first test's storage folder; each test has its own.
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
		app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
	}

	/** The README example: portrait list of the recordings in the local video folder. */
	private Activity showList() {
		OrientationActivity.setOrientation(1);
		// show only starts an intent; the next started intent is then built into a real
		// MobUIShell.
		new LocalVideoListActivity().show(app, null);
		return startShell(shadowOf(app).getNextStartedActivity());
	}

	private Activity startShell(Intent intent) {
		// Fails at once if the page is not hosted by MobUIShell.
		assertEquals(MobUIShell.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MobUIShell.class, intent).setup().get();
	}

	private static File leaveVideo(String name, long time) throws Exception {
		File dir = new File(VideoInfoBase.getLocalFolder());
		dir.mkdirs();
		File f = new File(dir, name);
		// Only the name and timestamp matter, so the file is left empty.
		new FileOutputStream(f).close();
		f.setLastModified(time);
		return f;
	}

	private static SrecLocalVideoPort port(Activity a) {
		// The page's root view is the first child of the content frame.
		return (SrecLocalVideoPort) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void listsAndRenamesLocalVideos() throws Exception {
		leaveVideo("first.mp4", 1000000L);
		leaveVideo("srec.mp4", 2000000L);
		// The .part file is not listed, so three files give a count of 2, and srec.mp4, with the
		// later time, is row 0.
		leaveVideo("srec.mp4.part", 3000000L);
		Activity a = showList();
		SrecLocalVideoPort port = port(a);
		assertEquals("本地视频(2)", port.titleText.getText().toString());
		ListView list = port.videoList;
		assertEquals(2, list.getAdapter().getCount());

		// the newest first; "重命名" opens the title box, OK renames the file
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// Child 1 of the row is the rename control; child 0 is the title text.
		row.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, port.editDialog.getVisibility());
		// The edit box starts with the file name without its .mp4 extension.
		assertEquals("srec", port.titleEdit.getText().toString());
		port.titleEdit.setText("我的录像");
		port.okButton.performClick();
		assertEquals(View.GONE, port.editDialog.getVisibility());
		File dir = new File(VideoInfoBase.getLocalFolder());
		assertTrue(new File(dir, "我的录像.mp4").exists());
		// The file is moved rather than copied, and the count in the title stays 2.
		assertTrue(!new File(dir, "srec.mp4").exists());
		row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals("我的录像", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("本地视频(2)", port.titleText.getText().toString());

		port.backContainer.performClick();
		// backContainer finishes the hosting shell.
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyList() {
		// No files were written in this test, so the list is empty and the title shows (0).
		SrecLocalVideoPort port = port(showList());
		assertEquals("本地视频(0)", port.titleText.getText().toString());
		assertEquals(0, port.videoList.getAdapter().getCount());
	}

	@Test
	public void tapOpensDetailThatSharesAndCloses() throws Exception {
		File video = leaveVideo("clip.mp4", 1000000L);
		// Runs the same checks in portrait (1) and landscape (2); the orientation set just before
		// the tap decides the detail screen's requested orientation.
		for (int orientation = 1; orientation <= 2; orientation++) {
			Activity list = showList();
			ListView listView = port(list).videoList;
			OrientationActivity.setOrientation(orientation);
			listView.getAdapter().getView(0, null, listView).performClick();
			// The row tap starts the detail page through another MobUIShell intent, taken from the
			// list activity.
			Activity detail = startShell(shadowOf(list).getNextStartedActivity());
			assertEquals(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
			SrecLocalVideoDetailPort port = (SrecLocalVideoDetailPort)
					((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
			// The detail's video view plays the file by its plain path.
			assertEquals(video.getPath(), shadowOf(port.videoView).getVideoPath());

			port.shareButton.performClick();
			Intent chooser = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// Share wraps an ACTION_SEND in a chooser, and its stream is a FileProvider content
			// URI for the file under external/srec.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("content://com.dorvitix.gifzzq.fileprovider/external/srec/clip.mp4", uri.toString());

			port.backButton.performClick();
			assertTrue(detail.isFinishing());
		}
	}
}
