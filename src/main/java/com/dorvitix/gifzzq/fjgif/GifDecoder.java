package com.dorvitix.gifzzq.fjgif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * 在自己的线程里逐帧解析GIF：每解出一帧调用 action.parseOk(true, 帧序号)，回调中用 next()
 * 取出这一帧；全部解完调用 parseOk(true, -1)，不是GIF或解析失败时调用 parseOk(false, -1)。
 * 解码交给 Glide 的 gifdecoder。
 */
public class GifDecoder extends Thread {

    /** 一帧图像 */
    public static class GifFrame {
        public Bitmap image;

        GifFrame(Bitmap image) {
            this.image = image;
        }
    }

    private byte[] data;
    private final GifDecoderAction action;
    private StandardGifDecoder decoder;
    private GifFrame current;

    public GifDecoder(byte[] data, GifDecoderAction action) {
        this.data = data;
        this.action = action;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            ok = readFrames();
        } catch (Exception | OutOfMemoryError e) {
            ok = false;
        }
        action.parseOk(ok, -1);
    }

    private boolean readFrames() {
        if (data == null) return false;
        decoder = new StandardGifDecoder(new FrameProvider());
        if (decoder.read(data) != StandardGifDecoder.STATUS_OK) return false;
        int count = decoder.getFrameCount();
        if (count <= 0) return false;
        for (int i = 0; i < count && decoder != null; i++) {
            decoder.advance();
            Bitmap bitmap = decoder.getNextFrame();
            if (bitmap == null) return false;
            current = new GifFrame(bitmap);
            action.parseOk(true, i);
        }
        return true;
    }

    /**
     * 取出刚解出的那一帧
     */
    public GifFrame next() {
        return current;
    }

    /**
     * 释放解码器和帧数据
     */
    public void free() {
        current = null;
        data = null;
        if (decoder != null) {
            decoder.clear();
            decoder = null;
        }
    }

    /** 每帧都给新位图：帧交给调用方保存，解码器不再复用它 */
    private static class FrameProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
