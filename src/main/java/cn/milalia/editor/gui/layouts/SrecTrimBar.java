/*
 * Draws a horizontal track with two handles and lets the user drag them to pick a start and end
 * time within duration. Times map linearly to x positions, with one handle width kept free at each
 * edge. Each move keeps the dragged handle at least the minimum length from the other, capped at
 * the duration. The listener gets onStartTrim on touch down, onTrim on each move and on
 * setTrimRange, and onStopTrim on up or cancel.
 */
package cn.milalia.editor.gui.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.milalia.core.gui.ViewHelper;

/** 裁剪条: 两个滑块选择视频的开始和结束时间(毫秒), 两者间隔不小于最短裁剪时长 */
public class SrecTrimBar extends View {
	private int duration;
	private int minTrimLength;
	private int trimStart;
	private int trimEnd;
	private SrecOnTrimListener listener;
	// 正在拖动的滑块: 0 无, 1 开始, 2 结束
	private int dragging;
	private Paint paint;

	public SrecTrimBar(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void setOnTrimListener(SrecOnTrimListener listener) {
		this.listener = listener;
	}

	public void setDuration(int duration) {
		this.duration = duration;
		invalidate();
	}

	public int getDuration() {
		return duration;
	}

	public void setMinTrimLength(int minTrimLength) {
		this.minTrimLength = minTrimLength;
	}

	public int getTrimStart() {
		return trimStart;
	}

	public int getTrimEnd() {
		return trimEnd;
	}

	public void setTrimRange(int start, int end) {
		trimStart = Math.max(0, start);
		// Only clamps to 0 and duration; the minimum length is not applied here. Set the duration
		// first, or end is clamped to the old duration.
		trimEnd = Math.min(duration, end);
		invalidate();
		if (listener != null) {
			listener.onTrim(trimStart, trimEnd);
		}
	}

	// 视频比最短裁剪时长还短时, 只能选择整段
	private int getMinLength() {
		// E.g. a 5000 ms minimum on a 3000 ms video gives 3000, so the handles can only span the
		// whole video.
		return Math.min(minTrimLength, duration);
	}

	private int getHandleWidth() {
		return ViewHelper.toPixels(12);
	}

	private float timeToX(int time) {
		int hw = getHandleWidth();
		// With no duration, every time maps to the left edge of the track. E.g. width 1000, handle
		// width 36 and duration 10000: time 5000 gives 36 + 928 * 5000 / 10000 = 500.
		return duration <= 0 ? hw : hw + (getWidth() - hw * 2f) * time / duration;
	}

	private int xToTime(float x) {
		int hw = getHandleWidth();
		float w = getWidth() - hw * 2f;
		// Inverse of timeToX, truncated to int; x left of the track gives a negative time, which
		// the move handler clamps.
		return w <= 0 ? 0 : (int) ((x - hw) * duration / w);
	}

	protected void onDraw(Canvas canvas) {
		int h = getHeight();
		int hw = getHandleWidth();
		float sx = timeToX(trimStart);
		float ex = timeToX(trimEnd);
		paint.setColor(0x7fffffff);
		// The full track is drawn first, then the selected part over it, then the handles, with
		// the start handle left of its x and the end handle right of its x.
		canvas.drawRect(hw, h * 0.4f, getWidth() - hw, h * 0.6f, paint);
		paint.setColor(0xff1f7ad7);
		canvas.drawRect(sx, h * 0.4f, ex, h * 0.6f, paint);
		paint.setColor(0xffffffff);
		canvas.drawRect(sx - hw, 0, sx, h, paint);
		canvas.drawRect(ex, 0, ex + hw, h, paint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// With no duration there is nothing to select, so touches pass through.
		if (duration <= 0) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
			// Consuming ACTION_DOWN is what makes the later move and up events arrive here.
			case MotionEvent.ACTION_DOWN: {
				// 选择离手指较近的滑块
				float sx = timeToX(trimStart) - getHandleWidth() / 2f;
				// Handle centres sit half a handle width outside each time position; on a tie the
				// start handle is chosen.
				float ex = timeToX(trimEnd) + getHandleWidth() / 2f;
				dragging = Math.abs(x - sx) <= Math.abs(x - ex) ? 1 : 2;
				// Keeps parent views, such as a scrolling list, from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (listener != null) {
					listener.onStartTrim();
				}
			} return true;
			case MotionEvent.ACTION_MOVE: {
				int time = xToTime(x);
				if (dragging == 1) {
					// E.g. duration 10000, minimum 2000 and end 8000: a drag to 7000 leaves start
					// at 6000.
					trimStart = Math.max(0, Math.min(time, trimEnd - getMinLength()));
				} else if (dragging == 2) {
					// E.g. with start 3000 and minimum 2000, a drag to 4000 leaves end at 5000.
					trimEnd = Math.min(duration, Math.max(time, trimStart + getMinLength()));
				}
				invalidate();
				if (listener != null) {
					listener.onTrim(trimStart, trimEnd);
				}
			} return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				dragging = 0;
				if (listener != null) {
					listener.onStopTrim();
				}
			} return true;
		}
		return false;
	}

}
