package cn.milalia.recorder.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView that can be recorded: the renderer given to setRenderer is wrapped, and while
 * its GLRecorder records, each drawn frame it asks for is read back and handed to it.
 */
public class SrecGLSurfaceView extends GLSurfaceView {
	private final GLRecorder recorder = new GLRecorder();

	public SrecGLSurfaceView(Context context) {
		super(context);
	}

	public SrecGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLRecorder getRecorder() {
		return recorder;
	}

	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(new RecordingRenderer(renderer));
	}

	private class RecordingRenderer implements Renderer {
		private final Renderer renderer;
		private int width;
		private int height;
		private ByteBuffer pixels;

		RecordingRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			renderer.onSurfaceCreated(gl, config);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			renderer.onSurfaceChanged(gl, width, height);
			this.width = width;
			this.height = height;
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			renderer.onDrawFrame(gl);
			// Read before the buffers are swapped, so this is the frame just drawn.
			if (width > 0 && height > 0 && recorder.needFrame()) {
				recorder.onFrame(readFrame());
			}
		}

		private Bitmap readFrame() {
			if (pixels == null || pixels.capacity() != width * height * 4) {
				pixels = ByteBuffer.allocateDirect(width * height * 4);
			}
			pixels.rewind();
			GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
			pixels.rewind();
			// RGBA bytes are the memory layout of ARGB_8888; GL rows run bottom-up, so flip.
			Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			upsideDown.copyPixelsFromBuffer(pixels);
			Matrix flip = new Matrix();
			flip.preScale(1, -1);
			Bitmap frame = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
			upsideDown.recycle();
			return frame;
		}
	}
}
