package cn.milalia.recorder.impl;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.encode.H264FixedRateControl;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;

import cn.milalia.core.biz.BitrateUtils;
import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;

/**
 * Records the frames a SrecGLSurfaceView draws into one H.264 mp4 in the cache folder. Frames
 * are taken at most MAX_FPS times a second, stamped with the wall clock (paused time left out)
 * and encoded in software (jcodec) on a thread of their own. The microphone is read on another
 * thread into a 16-bit PCM sound track on the same clock; without a microphone (or RECORD_AUDIO)
 * the video is recorded alone. When the file is finished the listener gets STATE_STOPPED on the
 * main thread.
 */
public class GLRecorder extends Recorder {
	/** Each recording replaces the one before, so the cache folder holds one mp4. */
	private static final String VIDEO_NAME = "srec.mp4";
	private static final int MAX_FPS = 25;
	private static final int SAMPLE_RATE = 44100;

	private LevelMaxFrameSize maxFrameSize = LevelMaxFrameSize.LEVEL_1280_720;
	private LevelVideoQuality videoQuality = LevelVideoQuality.LEVEL_MEDIUN;
	private long minDuration;
	private String cacheFolder = cn.milalia.core.biz.VideoInfoBase.getLocalFolder();
	private OnRecorderStateListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Object lock = new Object();
	/** Runs from startRecorder until the file is finished. */
	private Thread encoderThread;
	private Thread soundThread;
	/** Microphone samples not yet taken by the encoder thread. */
	private final ByteArrayOutputStream sound = new ByteArrayOutputStream();
	private boolean recording;
	private boolean paused;
	private boolean stopping;
	private long startTime;
	private long pauseTime;
	private long pausedTotal;
	private long stopClock;
	private long lastFrameTime;
	private Bitmap pendingFrame;
	private long pendingClock;

	// Used by the encoder thread only.
	private SeekableByteChannel channel;
	private MP4Muxer muxer;
	private MuxerTrack track;
	private PCMMP4MuxerTrack soundTrack;
	private H264Encoder encoder;
	private ByteBuffer encodeBuffer;
	private int frameNo;
	private int pictureWidth;
	private int pictureHeight;

	public void setMaxFrameSize(LevelMaxFrameSize maxFrameSize) {
		this.maxFrameSize = maxFrameSize;
	}

	public void setVideoQuality(LevelVideoQuality videoQuality) {
		this.videoQuality = videoQuality;
	}

	/** Recordings shorter than this (milliseconds) are discarded. */
	public void setMinDuration(long minDuration) {
		this.minDuration = minDuration;
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	/** The video is always encoded in software (jcodec) and the sound kept as PCM. */
	public void setForceSoftwareEncoding(boolean video, boolean audio) {
	}

	public void setOnRecorderStateListener(OnRecorderStateListener listener) {
		this.listener = listener;
	}

	/** True when a recording can start or is running; false while the last one is being finished. */
	public boolean isAvailable() {
		synchronized (lock) {
			return encoderThread == null || recording;
		}
	}

	public void startRecorder() {
		synchronized (lock) {
			if (encoderThread != null) {
				return;
			}
			recording = true;
			paused = false;
			stopping = false;
			pendingFrame = null;
			pausedTotal = 0;
			startTime = now();
			lastFrameTime = 0;
			sound.reset();
			final File folder = new File(cacheFolder);
			soundThread = new Thread(new Runnable() {
				@Override
				public void run() {
					recordSound();
				}
			}, "GLRecorder sound");
			soundThread.start();
			encoderThread = new Thread(new Runnable() {
				@Override
				public void run() {
					encode(folder);
				}
			}, "GLRecorder");
			encoderThread.start();
		}
	}

	/** May be called from any thread; the listener is told on the main thread once the file is written. */
	public void stopRecorder() {
		synchronized (lock) {
			if (!recording) {
				return;
			}
			stopClock = clock();
			recording = false;
			stopping = true;
			lock.notifyAll();
		}
	}

	public void pauseRecorder() {
		synchronized (lock) {
			if (recording && !paused) {
				pauseTime = now();
				paused = true;
			}
		}
	}

	public void resumeRecorder() {
		synchronized (lock) {
			if (recording && paused) {
				pausedTotal += now() - pauseTime;
				paused = false;
			}
		}
	}

	/** True when the view should read its next frame and hand it to onFrame. */
	boolean needFrame() {
		synchronized (lock) {
			return recording && !paused && pendingFrame == null
					&& now() - lastFrameTime >= 1000 / MAX_FPS;
		}
	}

	/**
	 * Takes one upright frame of the view while recording; it is stamped with the time it arrives.
	 * A frame that arrives before the encoder took the previous one replaces it.
	 */
	public void onFrame(Bitmap frame) {
		synchronized (lock) {
			if (!recording || paused) {
				return;
			}
			lastFrameTime = now();
			pendingFrame = frame;
			pendingClock = clock();
			lock.notifyAll();
		}
	}

	private static long now() {
		return System.nanoTime() / 1000000L;
	}

	/** Milliseconds recorded so far, paused time left out. */
	private long clock() {
		return (paused ? pauseTime : now()) - startTime - pausedTotal;
	}

	private void encode(File folder) {
		int state = STATE_FAILED;
		// Not named *.mp4, so nobody scanning the folder takes the unfinished file.
		File part = new File(folder, VIDEO_NAME + ".part");
		try {
			folder.mkdirs();
			Picture last = null;
			long lastClock = 0;
			long pts = 0;
			while (true) {
				Bitmap frame;
				long clock;
				synchronized (lock) {
					while (pendingFrame == null && !stopping) {
						lock.wait();
					}
					frame = pendingFrame;
					clock = frame != null ? pendingClock : stopClock;
					pendingFrame = null;
				}
				// A frame lasts until the next one arrives, the last one until the stop, and the first
				// one from the start, as the sound does.
				if (last != null) {
					long duration = Math.max(1, clock - lastClock);
					writeFrame(last, pts, duration);
					pts += duration;
					writeSound();
				}
				if (frame == null) {
					break;
				}
				if (muxer == null) {
					openFile(part, frame.getWidth(), frame.getHeight());
				}
				lastClock = last == null ? 0 : clock;
				last = toPicture(frame);
			}
			if (muxer != null) {
				soundThread.join();
				writeSound();
				muxer.finish();
				channel.close();
				channel = null;
				if (pts >= minDuration) {
					File video = new File(folder, VIDEO_NAME);
					video.delete();
					if (part.renameTo(video)) {
						state = STATE_STOPPED;
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().w(e);
		} finally {
			NIOUtils.closeQuietly(channel);
			channel = null;
			muxer = null;
			track = null;
			soundTrack = null;
			part.delete();
			synchronized (lock) {
				recording = false;
				stopping = false;
				pendingFrame = null;
				encoderThread = null;
			}
		}
		final int result = state;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onStateChange(GLRecorder.this, result);
				}
			}
		});
	}

	/**
	 * Reads the microphone from the start until the recording ends, keeping what it hears while not
	 * paused. Without a microphone it ends at once and the video is recorded alone.
	 */
	private void recordSound() {
		AudioRecord mic = null;
		byte[] chunk = new byte[SAMPLE_RATE * 2 / MAX_FPS];
		try {
			mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(chunk.length * 2, AudioRecord.getMinBufferSize(
							SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
			if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
				return;
			}
			mic.startRecording();
			long kept = 0;
			while (true) {
				int n = mic.read(chunk, 0, chunk.length);
				synchronized (lock) {
					if (!recording || n < 0) {
						return;
					}
					// Bytes of sound the clock has reached. More than a chunk that the microphone missed
					// (it opens late) becomes silence.
					long due = clock() * SAMPLE_RATE / 1000 * 2;
					if (!paused) {
						int gap = due - n - kept > n ? (int) (due - n - kept) : 0;
						sound.write(new byte[gap], 0, gap);
						sound.write(chunk, 0, n);
						kept += gap + n;
					}
					// A source that gives samples faster than real time is held to the clock.
					long ahead = (kept - due) * 500 / SAMPLE_RATE;
					if (ahead > 0) {
						lock.wait(ahead);
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().w(e);
		} finally {
			if (mic != null) {
				mic.release();
			}
		}
	}

	/** Moves the samples heard so far into the file; the sound track is added with the first. */
	private void writeSound() throws java.io.IOException {
		byte[] samples;
		synchronized (lock) {
			samples = sound.toByteArray();
			sound.reset();
		}
		if (samples.length > 0) {
			if (soundTrack == null) {
				soundTrack = muxer.addPCMAudioTrack(org.jcodec.common.AudioFormat.MONO_S16_LE(SAMPLE_RATE));
			}
			soundTrack.addSamples(ByteBuffer.wrap(samples));
		}
	}

	/** The output keeps the frame's aspect within maxFrameSize, with even sides. */
	private void openFile(File file, int width, int height) throws java.io.IOException {
		float scale = Math.min(1f, Math.min(maxFrameSize.longSide / (float) Math.max(width, height),
				maxFrameSize.shortSide / (float) Math.min(width, height)));
		int w = Math.max(2, Math.round(width * scale) & ~1);
		int h = Math.max(2, Math.round(height * scale) & ~1);
		int macroblocks = ((w + 15) / 16) * ((h + 15) / 16);
		int bitrate = BitrateUtils.getVideoBitrate(maxFrameSize, videoQuality);
		encoder = new H264Encoder(new H264FixedRateControl(Math.max(1, bitrate / MAX_FPS / macroblocks)));
		channel = NIOUtils.writableChannel(file);
		muxer = MP4Muxer.createMP4MuxerToChannel(channel);
		track = muxer.addVideoTrack(Codec.H264,
				VideoCodecMeta.createSimpleVideoCodecMeta(new Size(w, h), ColorSpace.YUV420J));
		encodeBuffer = null;
		frameNo = 0;
		pictureWidth = w;
		pictureHeight = h;
	}

	private void writeFrame(Picture picture, long pts, long duration) throws java.io.IOException {
		if (encodeBuffer == null) {
			encodeBuffer = ByteBuffer.allocate(encoder.estimateBufferSize(picture));
		}
		encodeBuffer.clear();
		VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture, encodeBuffer);
		track.addFrame(Packet.createPacket(NIOUtils.clone(encoded.getData()), pts, 1000, duration,
				frameNo++, encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
	}

	/** Scales the frame to the output size and turns it into 4:2:0 YUV (BT.601, video range). */
	private Picture toPicture(Bitmap frame) {
		int fw = frame.getWidth();
		int fh = frame.getHeight();
		int w = pictureWidth;
		int h = pictureHeight;
		int[] argb = new int[fw * fh];
		frame.getPixels(argb, 0, fw, 0, 0, fw, fh);
		Picture picture = Picture.create(w, h, ColorSpace.YUV420J);
		// jcodec keeps samples as bytes shifted by -128.
		byte[] luma = picture.getPlaneData(0);
		byte[] cb = picture.getPlaneData(1);
		byte[] cr = picture.getPlaneData(2);
		for (int y = 0; y < h; y += 2) {
			for (int x = 0; x < w; x += 2) {
				int sumU = 0;
				int sumV = 0;
				for (int dy = 0; dy < 2; dy++) {
					int row = (int) ((long) (y + dy) * fh / h) * fw;
					for (int dx = 0; dx < 2; dx++) {
						int p = argb[row + (int) ((long) (x + dx) * fw / w)];
						int r = (p >> 16) & 0xff;
						int g = (p >> 8) & 0xff;
						int b = p & 0xff;
						luma[(y + dy) * w + x + dx] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16 - 128);
						sumU += ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
						sumV += ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
					}
				}
				cb[(y / 2) * (w / 2) + x / 2] = (byte) ((sumU >> 2) - 128);
				cr[(y / 2) * (w / 2) + x / 2] = (byte) ((sumV >> 2) - 128);
			}
		}
		return picture;
	}
}
