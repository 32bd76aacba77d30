// Stand-in for android-gif-drawable's GifDrawable: decodes a GIF file with Glide's StandardGifDecoder
// and animates it while it is visible.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the whole GIF file with Glide's StandardGifDecoder in the constructor, keeps its first
 * frame, and throws IOException if no frame results. draw scales the current frame into the
 * bounds. setVisible and start post run through scheduleSelf. Each run advances one frame, redraws
 * and schedules the next by the frame's delay, stopping once the GIF's loop count is reached.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {

    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean running = true;
    private int loops;

    public GifDrawable(String filePath) throws IOException {
        File file = new File(filePath);
        InputStream in = new FileInputStream(file);
        decoder = new StandardGifDecoder(new BitmapProvider());
        try {
            int status = decoder.read(in, (int) file.length());
            if (status != GifDecoder.STATUS_FORMAT_ERROR && status != GifDecoder.STATUS_OPEN_ERROR
                    && decoder.getFrameCount() > 0) {
                decoder.advance();
                frame = decoder.getNextFrame();
            }
        } catch (RuntimeException e) {
            // Glide's parser fails this way on a file cut off inside its header or colour table.
            throw new IOException("Not a readable GIF: " + filePath, e);
        } finally {
            in.close();
        }
        if (frame == null) {
            throw new IOException("Not a readable GIF: " + filePath);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void start() {
        unscheduleSelf(this);
        running = true;
        scheduleNext();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Shows the next frame; stops after the GIF's loop count (0 loops forever). */
    @Override
    public void run() {
        if (!running || decoder.getFrameCount() < 2) {
            return;
        }
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loops++;
            int total = decoder.getTotalIterationCount();
            if (total != 0 && loops >= total) {
                running = false;
                return;
            }
        }
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        if (next != null) {
            frame = next;
        }
        invalidateSelf();
        scheduleNext();
    }

    private void scheduleNext() {
        if (running && decoder.getFrameCount() > 1) {
            int delay = decoder.getNextDelay();
            // Like browsers, a delay under 20 ms is shown as 100 ms.
            scheduleSelf(this, SystemClock.uptimeMillis() + (delay < 20 ? 100 : delay));
        }
    }

    /** New bitmaps and arrays for the decoder; the shown frame is never reused under it. */
    private static class BitmapProvider implements GifDecoder.BitmapProvider {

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
