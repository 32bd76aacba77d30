// Stand-in for android-ndk-gif's GifEncoder: writes an animated GIF of the frames given, through
// com.squareup.gifencoder.
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import com.squareup.gifencoder.ColorQuantizer;
import com.squareup.gifencoder.FloydSteinbergDitherer;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.MedianCutQuantizer;
import com.squareup.gifencoder.NearestColorDitherer;
import com.squareup.gifencoder.UniformQuantizer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class GifEncoder {

    public enum EncodingType {
        ENCODING_TYPE_SIMPLE_FAST,
        ENCODING_TYPE_NORMAL_LOW_MEMORY,
        ENCODING_TYPE_STABLE_HIGH_MEMORY
    }

    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;
    private ColorQuantizer quantizer;
    private boolean dither;

    /** Starts the GIF at path (whose folder must exist), looping forever. */
    public void init(int width, int height, String path, EncodingType encodingType) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
        encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, 0);
        // Unlike the library's distinct native encoders, both other encoding types use the
        // median-cut quantizer here, so they give the same output.
        quantizer = encodingType == EncodingType.ENCODING_TYPE_SIMPLE_FAST
                ? UniformQuantizer.INSTANCE : MedianCutQuantizer.INSTANCE;
    }

    public void setDither(boolean dither) {
        this.dither = dither;
    }

    /** Adds one frame shown for delayMs milliseconds. */
    public void encodeFrame(Bitmap bitmap, int delayMs) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ImageOptions options = new ImageOptions()
                .setColorQuantizer(quantizer)
                .setDitherer(dither ? FloydSteinbergDitherer.INSTANCE : NearestColorDitherer.INSTANCE)
                .setDelay(delayMs, TimeUnit.MILLISECONDS);
        encoder.addImage(pixels, width, options);
    }

    public void close() throws IOException {
        try {
            encoder.finishEncoding();
        } finally {
            out.close();
        }
    }
}
