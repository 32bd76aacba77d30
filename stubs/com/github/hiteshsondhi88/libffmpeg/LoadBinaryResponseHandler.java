// Stand-in for FFmpegAndroid's LoadBinaryResponseHandler: callbacks of FFmpeg.loadBinary, on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
