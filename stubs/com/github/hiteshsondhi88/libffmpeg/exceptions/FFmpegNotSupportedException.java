// Stand-in for FFmpegAndroid's FFmpegNotSupportedException: no ffmpeg program can be found.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
