/*
 * Grabs one frame of a video file as a Bitmap through MediaMetadataRetriever, returning null when
 * the source cannot be read.
 */
package com.dorvitix.gifzzq.gongju.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 视频截图
 */
public class ScreenUtils {

    /**
     * 视频的一帧作为缩略图；读不出时返回null。
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Release sits in finally so the retriever is freed on both the success path and
                // the exception path.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
