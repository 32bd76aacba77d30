/*
 * Checks BitrateUtils against fixed values: video bitrates looked up by frame size and quality
 * level, hex encoding of bytes, and the splitting of long text into newline-separated chunks.
 */
package cn.milalia.core.biz;

import static org.junit.Assert.assertEquals;

import cn.milalia.recorder.Recorder.LevelMaxFrameSize;
import cn.milalia.recorder.Recorder.LevelVideoQuality;

import org.junit.Test;

public class BitrateUtilsTest {

	@Test
	public void bitrateTableEndsAndHelpers() {
		// The app's recorder setting, the table's corners and the rows using the initial ratio 2.4.
		assertEquals(3145728, BitrateUtils.getVideoBitrate(LevelMaxFrameSize.LEVEL_1280_720, LevelVideoQuality.LEVEL_HIGH));
		assertEquals(49152, BitrateUtils.getVideoBitrate(LevelMaxFrameSize.LEVEL_320_240, LevelVideoQuality.LEVEL_SUPER_LOW));
		assertEquals(81920, BitrateUtils.getVideoBitrate(LevelMaxFrameSize.LEVEL_854_480, LevelVideoQuality.LEVEL_SUPER_LOW));
		assertEquals(25165824, BitrateUtils.getVideoBitrate(LevelMaxFrameSize.LEVEL_2048_1152, LevelVideoQuality.LEVEL_SUPER_HIGH));
		assertEquals(30198988, BitrateUtils.getVideoBitrate(LevelMaxFrameSize.LEVEL_2560_1440, LevelVideoQuality.LEVEL_SUPER_HIGH));

		// Each byte becomes two uppercase hex digits, with -1 shown as FF.
		assertEquals("000AFF7F", BitrateUtils.bytesToHex(new byte[] { 0, 10, -1, 127 }));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4500; i++) {
			text.append((char) ('a' + i % 26));
		}
		String chunked = BitrateUtils.chunkWithNewlines(text.toString());
		// A length of 4503 means three newlines were added; those at 2000 and 4001 show a break
		// after every 2000 characters, and stripping all of them gives back the input.
		assertEquals(4503, chunked.length());
		assertEquals('\n', chunked.charAt(2000));
		assertEquals('\n', chunked.charAt(4001));
		assertEquals(text.toString(), chunked.replace("\n", ""));
	}
}
