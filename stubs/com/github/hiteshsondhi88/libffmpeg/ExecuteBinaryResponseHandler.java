// Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler: callbacks of FFmpeg.execute, on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; the whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg exited with another code or could not be run; the whole output. */
    public void onFailure(String message) {
    }

    /** Always last, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
