/*
 * Robolectric tests, in landscape, for VideoPlayActivity pages shown through MobUIShell. setUp
 * makes a real 6-second 160×120 clip with the ffmpeg command line, so ffmpeg must be on the PATH,
 * then tells the shadow MediaPlayer its 6000 ms duration and its size. The tests cover playback
 * and trimming with the trim bar, a file with only audio, and the narration overlay fed by a fake
 * microphone and camera preview.
 */
package cn.milalia.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.milalia.editor.gui.layouts.SrecTrimBar;
import cn.milalia.gui.layouts.land.SrecLocalVideoNarratorLand;
import cn.milalia.gui.layouts.land.SrecLocalVideoPlayerLand;

import com.mob.MobSDK;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VideoPlayActivityTest {
	/**
	 * Clips go into a per-test temporary folder that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private String videoPath;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
		// A 6 s 160x120 video; the shadow MediaPlayer is given its duration and size.
		videoPath = new File(tmp.getRoot(), "v.mp4").getPath();
		Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
				"testsrc=size=160x120:rate=10", "-t", "6", "-pix_fmt", "yuv420p", videoPath).inheritIO().start();
		// A non-zero exit status from ffmpeg fails the setup before any page is shown.
		assertEquals(0, p.waitFor());
		// ShadowMediaPlayer does not decode files, so the duration is registered for this exact
		// data source; the second argument is the preparation delay, here 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(6000, 0));
		// Runs for each new MediaPlayer and sets the shadow's private size fields by reflection so
		// the page sees a 160×120 video.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 160);
			ReflectionHelpers.setField(shadow, "videoHeight", 120);
		});
	}

	static Activity show(Application app, FakeActivity page) {
		page.show(app, null);
		// Building MobUIShell from the sent intent creates the page; idling the main looper then
		// runs posted work such as preparation callbacks.
		Activity shell = Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shell;
	}

	private static ViewGroup root(Activity shell) {
		return (ViewGroup) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time and meta state are 0; x and y are in v's own coordinates.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void playsTrimsAndStopsAtTrimEnd() {
		// An array so the anonymous subclass can count calls to onPlayStopped.
		final int[] stopped = new int[1];
		VideoPlayActivity page = new VideoPlayActivity() {
			@Override
			public void onPlayStopped() {
				stopped[0]++;
				super.onPlayStopped();
			}
		};
		page.videoPath = videoPath;
		SrecLocalVideoPlayerLand player = (SrecLocalVideoPlayerLand) root(show(app, page)).getChildAt(0);
		// The registered 6000 ms shows as 00:06.
		assertEquals("00:06", player.controllerView.durationView.getText().toString());
		assertTrue(player.videoView.isVideoPlaying());

		// Drag the end handle to the start: the range keeps the 4 s minimum (AppSettings unset).
		SrecTrimBar trimBar = player.controllerView.trimBar;
		// Pressing at the bar's right edge grabs the end handle of the full-length range.
		touch(trimBar, MotionEvent.ACTION_DOWN, trimBar.getWidth() - 1, 5);
		touch(trimBar, MotionEvent.ACTION_MOVE, 0, 5);
		// Dragging a handle pauses playback.
		assertFalse(player.videoView.isVideoPlaying());
		touch(trimBar, MotionEvent.ACTION_UP, 0, 5);
		// The end dragged to x = 0 stops at 4000, the trim start 0 plus the minimum length.
		assertEquals(4000, trimBar.getTrimEnd());
		assertEquals("00:04", player.controllerView.trimEndView.getText().toString());

		player.controllerView.playButton.performClick();
		// Advancing the looper 5 s passes the 4 s trim end, so the page must stop by itself and
		// call onPlayStopped exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(player.videoView.isVideoPlaying());
		assertTrue(player.finished);
		assertEquals("00:04", player.controllerView.currentTimeView.getText().toString());
		assertEquals(1, stopped[0]);

		// Play again starts over from the trim start.
		player.controllerView.playButton.performClick();
		assertTrue(player.videoView.isVideoPlaying());
		assertFalse(player.finished);
	}

	/**
	 * The 60 s timeout turns a wait for a video width that never comes into a failure instead of a
	 * hang.
	 */
	@Test(timeout = 60000)
	public void aFileWithNoVideoTrackPlaysWithoutWaitingForAWidth() throws Exception {
		String audioPath = new File(tmp.getRoot(), "a.m4a").getPath();
		Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
				"sine=duration=2", audioPath).inheritIO().start();
		assertEquals(0, p.waitFor());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioPath), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// An empty listener replaces the one from setUp, so this player is given no width or
		// height.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> { });
		VideoPlayActivity page = new VideoPlayActivity();
		page.videoPath = audioPath;
		SrecLocalVideoPlayerLand player = (SrecLocalVideoPlayerLand) root(show(app, page)).getChildAt(0);
		assertEquals("00:02", player.controllerView.durationView.getText().toString());
		assertTrue(player.videoView.isVideoPlaying());
	}

	@Test
	public void narrationShowsLevelAndPreviewDragsAndStopsOnItsDot() throws Exception {
		// The fake microphone sleeps 20 ms per read and fills every buffer with -16000, so the
		// level shown should be 16000.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return -1;
				}
				Arrays.fill(a, offset, offset + size, (short) -16000);
				return size;
			}
		});
		VideoPlayActivity page = new VideoPlayActivity();
		page.videoPath = videoPath;
		page.narrate = true;
		SrecLocalVideoNarratorLand narrator = (SrecLocalVideoNarratorLand) root(show(app, page)).getChildAt(1);
		// Views are found by the numeric ids the narrator layout uses: 2 the level meter, 11 the
		// draggable frame, 12 the camera preview, 13 the control clicked at the end.
		View amplitude = narrator.findViewById(2);
		View dragView = narrator.findViewById(11);
		SurfaceView preview = (SurfaceView) narrator.findViewById(12);
		assertEquals(View.VISIBLE, amplitude.getVisibility());
		assertEquals(320, preview.getLayoutParams().width);
		// A real sleep lets the recording thread read several buffers before the main looper runs
		// the updates they post.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The meter's private amplitude field holds the magnitude of the fake samples.
		assertEquals(16000, (int) ReflectionHelpers.getField(amplitude, "amplitude"));
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(narrator, "narrator"), "camera");
		// The camera preview must render into this SurfaceView's holder and already be running.
		assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
		assertTrue(shadowOf(camera).isPreviewing());

		// Drag the preview 50 left and 30 up in two moves, laid out in between.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
		int right = lp.rightMargin;
		int bottom = lp.bottomMargin;
		// The drag starts at the centre of the draggable frame.
		float x = dragView.getLeft() + dragView.getWidth() / 2;
		float y = dragView.getTop() + dragView.getHeight() / 2;
		touch(narrator, MotionEvent.ACTION_DOWN, x, y);
		touch(narrator, MotionEvent.ACTION_MOVE, x - 20, y - 10);
		// A layout pass between the two moves must not disturb the drag: the margins must still
		// end 50 and 30 larger, the full distance from the down point.
		narrator.measure(View.MeasureSpec.makeMeasureSpec(narrator.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(narrator.getHeight(), View.MeasureSpec.EXACTLY));
		narrator.layout(narrator.getLeft(), narrator.getTop(), narrator.getRight(), narrator.getBottom());
		touch(narrator, MotionEvent.ACTION_MOVE, x - 50, y - 30);
		touch(narrator, MotionEvent.ACTION_UP, x - 50, y - 30);
		assertEquals(right + 50, lp.rightMargin);
		assertEquals(bottom + 30, lp.bottomMargin);

		// Ending narration hides the meter and frame, shrinks the preview to width 1 and releases
		// the camera, which stops previewing.
		narrator.findViewById(13).performClick();
		assertEquals(View.INVISIBLE, amplitude.getVisibility());
		assertEquals(View.INVISIBLE, dragView.getVisibility());
		assertEquals(1, preview.getLayoutParams().width);
		assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(narrator, "narrator"), "camera"));
		assertFalse(shadowOf(camera).isPreviewing());
	}
}
