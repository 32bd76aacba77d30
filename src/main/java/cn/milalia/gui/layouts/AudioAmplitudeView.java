/*
 * Draws a vertical level meter of eight bars, lit from the bottom. setAmplitude clamps the value
 * and calls invalidate, and onDraw lights bars in proportion to it.
 */
package cn.milalia.gui.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** 麦克风音量条: 自下而上点亮的格子, 振幅 0 到 32767 */
public class AudioAmplitudeView extends View {
	private static final int CELLS = 8;
	private int amplitude;
	private Paint paint;

	public AudioAmplitudeView(Context context) {
		super(context);
		paint = new Paint();
	}

	public void setAmplitude(int volume) {
		amplitude = Math.max(0, Math.min(32767, volume));
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) CELLS;
		// Rounds up, so any amplitude above zero lights at least one bar. For example, 16384 × 8 /
		// 32767 ≈ 4.0001 lights 5 bars. The int product peaks at 262136, so it cannot overflow.
		int lit = (int) Math.ceil(amplitude * CELLS / 32767.0);
		for (int i = 0; i < CELLS; i++) {
			paint.setColor(i < lit ? 0xff63d35c : 0x43ffffff);
			float bottom = getHeight() - i * cell;
			// Each bar fills 70% of its slot, measured up from the slot's bottom edge, which
			// leaves a gap above it.
			canvas.drawRect(0, bottom - cell * 0.7f, getWidth(), bottom, paint);
		}
	}

}
