/*
 * Records real MP4 files through GLRecorder and checks them with the ffprobe and ffmpeg
 * command-line tools, which must be on the PATH. The first test feeds bitmaps while recording and
 * stops from another thread. It then expects one state callback, 0, delivered on the main looper,
 * and one H.264 file whose length and first colour match what was fed. The second test replaces
 * the microphone with a sine-tone source through ShadowAudioRecord and pauses in the middle. It
 * checks that both tracks leave out the pause, stay within 0.1 s of each other and carry the tone
 * back at its level and pitch. run and runBytes start a tool, collect its standard output and fail
 * on a nonzero exit code.
 */
package cn.milalia.recorder.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class GLRecorderTest {

	@Test
	public void framesGivenWhileRecordingBecomeOnePlayableMp4AndState0() throws Exception {
		// The test expects this folder to hold exactly one file after the recording, so it must
		// start empty.
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdzgif");
		// Set up as Sdzgif and TpmbActivity do, with a smaller frame so the test stays short.
		final GLRecorder recorder = new SrecGLSurfaceView(RuntimeEnvironment.getApplication()).getRecorder();
		recorder.setMaxFrameSize(Recorder.LevelMaxFrameSize.LEVEL_320_240);
		recorder.setVideoQuality(Recorder.LevelVideoQuality.LEVEL_HIGH);
		// About 12 × 50 ms = 600 ms of frames is fed, well over this 300 ms minimum.
		recorder.setMinDuration(300);
		recorder.setCacheFolder(cache.getPath());
		recorder.setForceSoftwareEncoding(true, true);
		final List<Integer> states = new ArrayList<>();
		// The listener notes each state and whether it ran on the main looper; both lists are read
		// only after the wait loop below.
		final List<Boolean> onMain = new ArrayList<>();
		recorder.setOnRecorderStateListener(new OnRecorderStateListener() {
			@Override
			public void onStateChange(Recorder r, int state) {
				states.add(state);
				onMain.add(Looper.myLooper() == Looper.getMainLooper());
			}
		});
		recorder.startRecorder();
		// begin is taken after startRecorder, so elapsed bounds the recorded duration from above.
		long begin = System.nanoTime();
		for (int i = 0; i < 12; i++) {
			Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
			// The first six frames are red and the rest blue, so the first decoded frame must come
			// back red.
			frame.eraseColor(i < 6 ? Color.RED : Color.BLUE);
			recorder.onFrame(frame);
			Thread.sleep(50);
		}
		// Sdzgif stops from its Timer thread.
		Thread stopper = new Thread(new Runnable() {
			@Override
			public void run() {
				recorder.stopRecorder();
			}
		});
		stopper.start();
		// join makes stopRecorder return before polling begins, so the recording ends where
		// elapsed is measured.
		stopper.join();
		double elapsed = (System.nanoTime() - begin) / 1e9;
		// Polls for up to 1000 × 20 ms = 20 s. The main looper is idled each time so that the
		// state callback, posted there, can run.
		for (int i = 0; i < 1000 && states.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[0]", states.toString());
		assertEquals("[true]", onMain.toString());

		File[] files = cache.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".mp4"));
		String path = files[0].getPath();
		// ffprobe decodes every frame; the frame is scaled into 320x240 keeping its aspect.
		assertEquals("h264,240,320", run("ffprobe", "-v", "error", "-select_streams", "v:0",
				"-count_frames", "-show_entries", "stream=codec_name,width,height",
				"-of", "csv=p=0", path).trim());
		double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
				"format=duration", "-of", "csv=p=0", path).trim());
		// Wall-clock timestamps: from the start to the stop.
		assertTrue(seconds + " of " + elapsed, seconds >= 0.55 && seconds <= elapsed + 0.05);
		// The first frame comes back red.
		byte[] rgb = runBytes("ffmpeg", "-v", "error", "-i", path, "-frames:v", "1",
				"-f", "rawvideo", "-pix_fmt", "rgb24", "-");
		// Masking turns the signed bytes into 0..255; rgb24 output begins with the first pixel of
		// the first frame.
		int[] pixel = {rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
		// The red check allows some colour loss from encoding.
		assertTrue(pixel[0] + "," + pixel[1] + "," + pixel[2],
				pixel[0] > 220 && pixel[1] < 40 && pixel[2] < 40);
	}

	@Test
	public void theMicrophoneBecomesASoundTrackInStepWithTheFramesPausedWithThem() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The microphone hears a 500 Hz tone, as loud as a quarter of the full scale.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// t counts samples across calls, so the sine carries on from one buffer to the next
			// without a jump in phase.
			long t;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Writes 16-bit little-endian samples two bytes at a time at 44100 samples a
				// second; 8192 is a quarter of the 32768 full scale. For example, t = 22 gives 500
				// × 22 / 44100 ≈ 0.249 of a cycle, so v ≈ 8192, the peak.
				for (int i = offset; i < offset + size; i += 2, t++) {
					int v = (int) (8192 * Math.sin(2 * Math.PI * 500 * t / 44100));
					data[i] = (byte) v;
					data[i + 1] = (byte) (v >> 8);
				}
				return size;
			}
		});
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tpmb");
		// As TpmbActivity drives it, with a smaller frame so the test stays short.
		GLRecorder recorder = new SrecGLSurfaceView(RuntimeEnvironment.getApplication()).getRecorder();
		recorder.setMaxFrameSize(Recorder.LevelMaxFrameSize.LEVEL_320_240);
		recorder.setMinDuration(1000);
		recorder.setCacheFolder(cache.getPath());
		recorder.setForceSoftwareEncoding(true, true);
		long begin = System.nanoTime();
		recorder.startRecorder();
		Bitmap frame = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		// 30 frames at 40 ms each is about 1.2 s of frames, and the 0.5 s pause after frame 15
		// comes on top of it.
		for (int i = 0; i < 30; i++) {
			recorder.onFrame(frame);
			Thread.sleep(40);
			if (i == 15) {
				// Half a second paused is left out of both tracks.
				recorder.pauseRecorder();
				Thread.sleep(500);
				recorder.resumeRecorder();
			}
		}
		recorder.stopRecorder();
		double elapsed = (System.nanoTime() - begin) / 1e9;
		// Waits for up to 20 s until the recorder reports it is available again, which is taken to
		// mean that the file is complete.
		for (int i = 0; i < 1000 && !recorder.isAvailable(); i++) {
			Thread.sleep(20);
		}
		String path = new File(cache, "srec.mp4").getPath();
		// With csv=p=0 ffprobe prints one "type,duration" line per stream, and the split breaks
		// those lines apart.
		String[] streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
				"-of", "csv=p=0", path).trim().split("\\s+");
		assertEquals(2, streams.length);
		assertTrue(streams[0], streams[0].startsWith("video,"));
		assertTrue(streams[1], streams[1].startsWith("audio,"));
		// substring(6) skips the six characters of "video," or "audio," and leaves the duration.
		double video = Double.parseDouble(streams[0].substring(6));
		double audio = Double.parseDouble(streams[1].substring(6));
		// The tracks must be within 0.1 s of each other, and the video must be more than 0.45 s
		// shorter than the wall time, so the 0.5 s pause is left out.
		assertTrue(audio + " and " + video + " of " + elapsed,
				Math.abs(audio - video) < 0.1 && video < elapsed - 0.45);
		// The tone comes back, as loud, crossing zero upwards 500 times a second while it sounds.
		byte[] pcm = runBytes("ffmpeg", "-v", "error", "-i", path, "-map", "0:a", "-f", "s16le", "-");
		int peak = 0;
		int sounding = 0;
		int ups = 0;
		for (int i = 0, last = 0; i < pcm.length; i += 2) {
			// Joins the unsigned low byte with the sign-extended high byte to form one signed
			// 16-bit sample.
			int v = (short) ((pcm[i] & 0xff) | pcm[i + 1] << 8);
			peak = Math.max(peak, v);
			sounding += v != 0 ? 1 : 0;
			// Counts rises from below zero to zero or above, which happens once per cycle.
			ups += last < 0 && v >= 0 ? 1 : 0;
			last = v;
		}
		// The peak must stay close to 8192 without going over it, and more than half of the
		// samples in the track must be nonzero.
		assertTrue("peak " + peak + ", sounding " + sounding,
				peak > 8000 && peak <= 8192 && sounding > audio * 44100 / 2);
		// Expects 500 rises for each second of nonzero samples, give or take 3%; for example,
		// 44100 such samples gives 500 ± 15.
		assertEquals(500.0 * sounding / 44100, ups, 500.0 * sounding / 44100 * 0.03);
	}

	private static String run(String... command) throws Exception {
		// Decodes the tool's standard output as UTF-8 text.
		return new String(runBytes(command), "UTF-8");
	}

	private static byte[] runBytes(String... command) throws Exception {
		// Standard error goes to the test's own console. Standard output is read to the end before
		// waitFor so that a full pipe cannot stall the tool, and a nonzero exit code fails the
		// test.
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] buf = new byte[65536];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		assertEquals(0, p.waitFor());
		return out.toByteArray();
	}
}
