/*
 * Static helpers with no fields, so each call stands alone. getVideoBitrate picks one of seven
 * base constants by quality level and then scales it by frame-size level. Most sizes up to 800x600
 * divide it, the two 1280 sizes use it unchanged, and 1920x1080 and 2560x1440 multiply it.
 * LEVEL_2048_1152 and any unlisted size shift one quality step up. chunkWithNewlines cuts a string
 * into 2000-character pieces, ends each with a newline and pauses 50 ms per piece, so its run time
 * grows with input length. bytesToHex writes two uppercase hex digits per byte.
 */
package cn.milalia.core.biz;

import cn.milalia.recorder.Recorder;

public class BitrateUtils {


    /**
     * 根据输出帧尺寸等级和码率等级获取视频码率
     *
     * @param frameSize 输出帧尺寸等级Enum
     * @param quality   码率尺寸等级Enum
     * @return 视频码率
     */
    public static int getVideoBitrate(Recorder.LevelMaxFrameSize frameSize, Recorder.LevelVideoQuality quality) {
        // bitRate stays 0 unless an inner case matches. Neither switch guards against null, so a
        // null frameSize or quality throws NullPointerException when switched on. A quality
        // constant other than the seven listed returns 0.
        int bitRate = 0;
        // Holds the double result of a scaled constant before the cast to int, which truncates
        // toward zero. The cases that use plain integer arithmetic never touch it.
        double videoBitRate = 0;
        // 2.4 is the default ratio. LEVEL_854_480 and LEVEL_2560_1440 never reassign it, so the
        // first divides by 2.4 and the second multiplies by 2.4. A reassignment in any other case
        // affects only that case, because each case breaks before another could read it.
        double bitRatio = 2.4;
        // There are seven base rates, one per quality level, and each is exactly twice the one
        // before. Moving one quality step up therefore roughly doubles the result within a frame
        // size, with truncation making it inexact for the fractional ratios.
        int bit_superLow = 196608;
        int bit_veryLow = 393216;
        int bit_low = 786432;
        int bit_normal = 1572864;
        int bit_high = 3145728;
        int bit_veryHigh = 6291456;
        int bit_superHigh = 12582912;
        // The outer switch chooses how the base rate is scaled, and the inner switch chooses which
        // base rate applies. The same seven-way inner switch repeats in every case and in the
        // default, so a quality constant must be added to each of them or it returns 0 where it is
        // missing.
        switch (frameSize) {
            case LEVEL_320_240:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        // Integer division is exact because every base is divisible by 4.
                        // LEVEL_MEDIUN gives 1572864 / 4 = 393216, and LEVEL_SUPER_LOW gives
                        // 49152.
                        bitRate = bit_superLow / 4;
                        break;
                    case LEVEL_VERY_LOW:
                        bitRate = bit_veryLow / 4;
                        break;
                    case LEVEL_LOW:
                        bitRate = bit_low / 4;
                        break;
                    case LEVEL_MEDIUN:
                        bitRate = bit_normal / 4;
                        break;
                    case LEVEL_HIGH:
                        bitRate = bit_high / 4;
                        break;
                    case LEVEL_VERY_HIGH:
                        bitRate = bit_veryHigh / 4;
                        break;
                    case LEVEL_SUPER_HIGH:
                        bitRate = bit_superHigh / 4;
                        break;
                }
                break;
            case LEVEL_400_240:
                // Divides by 3.6 and truncates, so LEVEL_MEDIUN gives 1572864 / 3.6 = 436906.67,
                // returned as 436906.
                bitRatio = 3.6;
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow / bitRatio;
                        // The cast drops the fraction rather than rounding, so a result can be up
                        // to one below the exact quotient. This holds for every case that goes
                        // through videoBitRate.
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            case LEVEL_432_240:
                // With a ratio of 3.5, LEVEL_MEDIUN gives 1572864 / 3.5 = 449389.71, returned as
                // 449389. That is just above LEVEL_400_240's result, because 3.5 is smaller than
                // 3.6.
                bitRatio = 3.5;
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            case LEVEL_480_320:
                // A ratio of 3.2 divides these bases evenly, so LEVEL_MEDIUN gives 491520 and
                // LEVEL_SUPER_LOW gives 61440.
                bitRatio = 3.2;
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            // Plain integer division by 3 is exact for all seven bases. LEVEL_MEDIUN gives 524288
            // and LEVEL_SUPER_LOW gives 65536.
            case LEVEL_480_360:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        bitRate = bit_superLow / 3;
                        break;
                    case LEVEL_VERY_LOW:
                        bitRate = bit_veryLow / 3;
                        break;
                    case LEVEL_LOW:
                        bitRate = bit_low / 3;
                        break;
                    case LEVEL_MEDIUN:
                        bitRate = bit_normal / 3;
                        break;
                    case LEVEL_HIGH:
                        bitRate = bit_high / 3;
                        break;
                    case LEVEL_VERY_HIGH:
                        bitRate = bit_veryHigh / 3;
                        break;
                    case LEVEL_SUPER_HIGH:
                        bitRate = bit_superHigh / 3;
                        break;
                }
                break;
            case LEVEL_800_480:
                // With a ratio of 2.6, LEVEL_MEDIUN gives 1572864 / 2.6 = 604947.69, returned as
                // 604947.
                bitRatio = 2.6;
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            // No ratio is set here, so the 2.4 initialised above applies, and LEVEL_MEDIUN gives
            // 1572864 / 2.4 = 655360.
            case LEVEL_854_480:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            case LEVEL_800_600:
                // With a ratio of 2.2, LEVEL_MEDIUN gives 1572864 / 2.2 = 714938.18, returned as
                // 714938.
                bitRatio = 2.2;
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh / bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            // Both 1280 sizes return the base constants unchanged, so LEVEL_MEDIUN gives 1572864.
            // The smaller sizes divide these values and the larger ones multiply them.
            case LEVEL_1280_720:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        bitRate = bit_superLow;
                        break;
                    case LEVEL_VERY_LOW:
                        bitRate = bit_veryLow;
                        break;
                    case LEVEL_LOW:
                        bitRate = bit_low;
                        break;
                    case LEVEL_MEDIUN:
                        bitRate = bit_normal;
                        break;
                    case LEVEL_HIGH:
                        bitRate = bit_high;
                        break;
                    case LEVEL_VERY_HIGH:
                        bitRate = bit_veryHigh;
                        break;
                    case LEVEL_SUPER_HIGH:
                        bitRate = bit_superHigh;
                        break;
                }
                break;
            // This duplicates the LEVEL_1280_720 table, and changing one does not change the
            // other.
            case LEVEL_1280_768:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        bitRate = bit_superLow;
                        break;
                    case LEVEL_VERY_LOW:
                        bitRate = bit_veryLow;
                        break;
                    case LEVEL_LOW:
                        bitRate = bit_low;
                        break;
                    case LEVEL_MEDIUN:
                        bitRate = bit_normal;
                        break;
                    case LEVEL_HIGH:
                        bitRate = bit_high;
                        break;
                    case LEVEL_VERY_HIGH:
                        bitRate = bit_veryHigh;
                        break;
                    case LEVEL_SUPER_HIGH:
                        bitRate = bit_superHigh;
                        break;
                }
                break;
            case LEVEL_1920_1080:
                // The ratio now multiplies, so LEVEL_MEDIUN gives 1572864 × 1.5 = 2359296 and
                // LEVEL_SUPER_HIGH gives 18874368. Both are whole numbers, so the cast loses
                // nothing.
                bitRatio = 1.5;
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            // No ratio is used here. Each quality takes the next base constant up, so
            // LEVEL_SUPER_LOW returns bit_veryLow (393216) and LEVEL_MEDIUN returns bit_high
            // (3145728).
            case LEVEL_2048_1152:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        bitRate = bit_veryLow;
                        break;
                    case LEVEL_VERY_LOW:
                        bitRate = bit_low;
                        break;
                    case LEVEL_LOW:
                        bitRate = bit_normal;
                        break;
                    case LEVEL_MEDIUN:
                        bitRate = bit_high;
                        break;
                    case LEVEL_HIGH:
                        bitRate = bit_veryHigh;
                        break;
                    case LEVEL_VERY_HIGH:
                        bitRate = bit_superHigh;
                        break;
                    case LEVEL_SUPER_HIGH:
                        // The top step has no larger constant to take, so it doubles bit_superHigh
                        // to 25165824.
                        bitRate = bit_superHigh * 2;
                        break;
                }
                break;
            // The default 2.4 acts as a multiplier here. LEVEL_MEDIUN gives 1572864 × 2.4 =
            // 3774873.6, returned as 3774873. LEVEL_SUPER_HIGH gives 30198988, the largest value
            // this method returns and still well inside int range.
            case LEVEL_2560_1440:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        videoBitRate = bit_superLow * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_LOW:
                        videoBitRate = bit_veryLow * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_LOW:
                        videoBitRate = bit_low * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_MEDIUN:
                        videoBitRate = bit_normal * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_HIGH:
                        videoBitRate = bit_high * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_VERY_HIGH:
                        videoBitRate = bit_veryHigh * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                    case LEVEL_SUPER_HIGH:
                        videoBitRate = bit_superHigh * bitRatio;
                        bitRate = (int) videoBitRate;
                        break;
                }
                break;
            // Any frame-size constant not named in a case lands here and gets the same shifted-up
            // table as LEVEL_2048_1152.
            default:
                switch (quality) {
                    case LEVEL_SUPER_LOW:
                        bitRate = bit_veryLow;
                        break;
                    case LEVEL_VERY_LOW:
                        bitRate = bit_low;
                        break;
                    case LEVEL_LOW:
                        bitRate = bit_normal;
                        break;
                    case LEVEL_MEDIUN:
                        bitRate = bit_high;
                        break;
                    case LEVEL_HIGH:
                        bitRate = bit_veryHigh;
                        break;
                    case LEVEL_VERY_HIGH:
                        bitRate = bit_superHigh;
                        break;
                    case LEVEL_SUPER_HIGH:
                        bitRate = bit_superHigh * 2;
                        break;
                }
                break;
        }
        // Returns 0 only when the inner switch matched nothing. Every matched case yields a
        // positive value, the smallest being 196608 / 4 = 49152.
        return bitRate;
    }

    /**
     * Appends the text in consecutive 2000-character pieces, each followed by a newline, and
     * sleeps 50 ms after each piece, blocking the calling thread. For example, 4500 characters
     * give pieces 0–1999, 2000–3999 and 4000–4499, three newlines including a trailing one, and
     * about 150 ms of sleep. An empty string returns empty at once, and a null argument throws
     * NullPointerException at length().
     */
    public static String chunkWithNewlines(String originalString) {
        StringBuilder modifiedString = new StringBuilder();
        for (int i = 0; i < originalString.length(); i += 2000) {
            // The last piece may be shorter than 2000 characters. This check keeps substring(i, i
            // + 2000) from running past the end, which would throw
            // StringIndexOutOfBoundsException.
            if (originalString.length() <= i + 2000) {
                modifiedString.append(originalString.substring(i));
            } else {
                modifiedString.append(originalString.substring(i, i + 2000));
            }
            // Every piece, including the final one, is followed by a newline, so a non-empty
            // result always ends with one.
            modifiedString.append("\n");
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                // An exception from the sleep is passed to ErrorLogger's w, and the loop carries
                // on with the next piece, so the returned text is unchanged.
                ErrorLogger.getInstance().w(e);
            }
        }
        return modifiedString.toString();
    }

    /**
     * 字节数组转换为大写16进制字符串
     */
    public static final String bytesToHex(byte[] bytes) {
        // The initial capacity is one character per byte while the output needs two, so the buffer
        // grows during the loop. This affects allocation only, not the result.
        StringBuffer hexString = new StringBuffer(bytes.length);
        int value;
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so values 0x80 to 0xFF arrive here as -128 to -1.
            value = bytes[i];

            // Adding 256 maps them back to 128–255, so byte -1 becomes 255 and prints as FF.
            if (value < 0) {
                value += 256;
            }
            // Integer.toHexString gives a single digit below 16, so the leading 0 keeps every byte
            // at two characters: byte 10 becomes 0A, not A.
            if (value < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value).toUpperCase());
        }
        // The result is always twice the array length. An empty array gives an empty string, and a
        // null array throws NullPointerException.
        return hexString.toString();
    }
}
