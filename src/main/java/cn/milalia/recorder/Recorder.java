package cn.milalia.recorder;

/**
 * Base type of the recorders. The levels set the largest output frame and, through
 * BitrateUtils, the video bitrate.
 */
public abstract class Recorder {
	/** The recording is stopped and its mp4 is completely written. */
	public static final int STATE_STOPPED = 0;
	/** The recording ended without a file (no frame, shorter than the minimum or a write error). */
	public static final int STATE_FAILED = -1;

	/** Largest output frame, long side by short side. */
	public enum LevelMaxFrameSize {
		LEVEL_320_240(320, 240), LEVEL_400_240(400, 240), LEVEL_432_240(432, 240),
		LEVEL_480_320(480, 320), LEVEL_480_360(480, 360), LEVEL_800_480(800, 480),
		LEVEL_854_480(854, 480), LEVEL_800_600(800, 600), LEVEL_1280_720(1280, 720),
		LEVEL_1280_768(1280, 768), LEVEL_1920_1080(1920, 1080), LEVEL_2048_1152(2048, 1152),
		LEVEL_2560_1440(2560, 1440);

		public final int longSide;
		public final int shortSide;

		LevelMaxFrameSize(int longSide, int shortSide) {
			this.longSide = longSide;
			this.shortSide = shortSide;
		}
	}

	public enum LevelVideoQuality {
		LEVEL_SUPER_LOW, LEVEL_VERY_LOW, LEVEL_LOW, LEVEL_MEDIUN, LEVEL_HIGH, LEVEL_VERY_HIGH,
		LEVEL_SUPER_HIGH
	}
}
