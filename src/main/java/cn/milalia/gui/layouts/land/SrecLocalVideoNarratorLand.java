/*
 * Shows a narration overlay above other views: a control stack with an amplitude meter and a
 * record dot, and a draggable camera preview framed by a back panel. init builds both groups and
 * hides them. start shows them, makes the layout clickable and hands the preview surface to
 * Narrator, which sends amplitude values back through onMaxAmplitude. Tapping either record dot
 * calls stop, which shuts the narrator, hides everything and notifies the stop listener. Dragging
 * the preview frame changes only its margins; the surface and its dot are anchored to that frame,
 * so they follow it.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.milalia.biz.Narrator;
import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.core.gui.ViewHelper;
import cn.milalia.gui.layouts.AudioAmplitudeView;

import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

/** 旁白相机布局 */
public class SrecLocalVideoNarratorLand extends RelativeLayout
		implements View.OnClickListener, View.OnTouchListener, Narrator.MaxAmplitudeWatcher {
	private Narrator narrator;
	private View backView;
	private AudioAmplitudeView amplitudeView;
	private View narratorDot;
	private View dragView;
	private SurfaceView previewSurface;
	private View previewDot;
	private boolean narrating;
	private OnNarratorStopListener stopListener;

	public SrecLocalVideoNarratorLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SrecLocalVideoNarratorLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		narrator = new Narrator();
		narrator.setMaxAmplitudeWatcher(this);

		// Each hide call reads the views its init call has just created, so each hide must follow
		// its init.
		initControls(context);
		hideControls();
		initPreview(context);
		hidePreview();

		//拦截后下方点击事件
		setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clickability is turned off again here.
		// While idle, taps reach the views below; start turns it back on so the layout absorbs
		// them.
		setClickable(false);
	}

	private void initControls(Context context) {
		backView = new View(context);
		// The ids 1 to 3 let the meter and the dot place themselves against backView through
		// RelativeLayout rules.
		backView.setId(1);
		backView.setBackgroundResource(
				ResHelper.getBitmapRes(context, "srec_local_video_narrator_back"));
		int padding = ViewHelper.toPixels(3);
		int dotSize = ViewHelper.toPixels(34);
		// The meter height is half of toPixels(125), using integer division, and the back panel
		// adds padding on every side. If toPixels returned its input, the panel would be 40 by 68
		// around a 34 by 62 meter.
		int amplitudeHeight = ViewHelper.toPixels(125) / 2;
		LayoutParams lp = new LayoutParams(dotSize + padding * 2, amplitudeHeight + padding * 2);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.rightMargin = ViewHelper.toPixels(10);
		lp.bottomMargin = ViewHelper.toPixels(66);
		addView(backView, lp);

		amplitudeView = new AudioAmplitudeView(context);
		amplitudeView.setId(2);
		lp = new LayoutParams(dotSize, amplitudeHeight);
		lp.addRule(ALIGN_LEFT, backView.getId());
		lp.addRule(ALIGN_TOP, backView.getId());
		lp.topMargin = padding;
		lp.leftMargin = padding;
		addView(amplitudeView, lp);

		//录音指示按钮, 点击时停止旁白
		narratorDot = new RecordDot(context);
		narratorDot.setId(3);
		narratorDot.setOnClickListener(this);
		lp = new LayoutParams(dotSize, dotSize);
		lp.addRule(ALIGN_LEFT, backView.getId());
		lp.addRule(ALIGN_TOP, backView.getId());
		// Negative margins of half the dot size put the dot's center on backView's top-left
		// corner; for a size of 34, both margins are -17.
		lp.topMargin = -dotSize / 2;
		lp.leftMargin = -dotSize / 2;
		addView(narratorDot, lp);
	}

	private void hideControls() {
		backView.setVisibility(INVISIBLE);
		amplitudeView.setVisibility(INVISIBLE);
		narratorDot.setVisibility(INVISIBLE);
	}

	private void initPreview(Context context) {
		dragView = new View(context);
		dragView.setId(11);
		dragView.setBackgroundResource(
				ResHelper.getBitmapRes(context, "srec_local_video_narrator_back"));
		dragView.setOnTouchListener(this);
		int padding = ViewHelper.toPixels(3);
		// Unlike the other sizes here, 320 is used as raw pixels and is not passed through
		// toPixels. The frame is the 320 square preview plus padding on every side.
		LayoutParams lp = new LayoutParams(320 + padding * 2, 320 + padding * 2);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.rightMargin = ViewHelper.toPixels(10);
		lp.bottomMargin = ViewHelper.toPixels(66);
		addView(dragView, lp);

        //旁白相机预览
		previewSurface = new SurfaceView(context);
		previewSurface.setId(12);
		lp = new LayoutParams(320, 320);
		// Because the surface and previewDot are anchored to dragView's left and top, they move
		// with it when onTouch changes dragView's margins.
		lp.addRule(ALIGN_LEFT, dragView.getId());
		lp.addRule(ALIGN_TOP, dragView.getId());
		lp.topMargin = padding;
		lp.leftMargin = padding;
		addView(previewSurface, lp);

		previewDot = new RecordDot(context);
		previewDot.setId(13);
		previewDot.setOnClickListener(this);
		// setZOrderMediaOverlay(true) places this surface above any regular SurfaceView in the
		// same window, while it stays behind the window itself.
		previewSurface.setZOrderMediaOverlay(true);
		
		int dotSize = ViewHelper.toPixels(34);
		lp = new LayoutParams(dotSize, dotSize);
		lp.addRule(ALIGN_LEFT, dragView.getId());
		lp.addRule(ALIGN_TOP, dragView.getId());
		lp.topMargin = -dotSize / 2;
		lp.leftMargin = -dotSize / 2;
		addView(previewDot, lp);
	}

	private void hidePreview() {
		dragView.setVisibility(INVISIBLE);
		// Instead of changing its visibility, the preview surface is shrunk to 1 by 1 pixel; start
		// sets it back to 320 by 320.
		LayoutParams lp = (LayoutParams) previewSurface.getLayoutParams();
		lp.height = 1;
		lp.width = 1;
		previewSurface.setLayoutParams(lp);
		previewDot.setVisibility(INVISIBLE);
	}

	/** 显示旁白控件和相机预览, 打开麦克风和相机 */
	public void start() {
		backView.setVisibility(VISIBLE);
		amplitudeView.setVisibility(VISIBLE);
		narratorDot.setVisibility(VISIBLE);
		dragView.setVisibility(VISIBLE);
		LayoutParams lp = (LayoutParams) previewSurface.getLayoutParams();
		lp.width = lp.height = 320;
		previewSurface.setLayoutParams(lp);
		previewDot.setVisibility(VISIBLE);
		setClickable(true);
		narrating = true;
		// If narrator.start throws, the error is logged and stop undoes the whole UI, which
		// includes notifying the stop listener.
		try {
			narrator.start(previewSurface);
		} catch (Throwable t) {
			ErrorLogger.getInstance().w(t);
			stop();
		}
	}

	public void onMaxAmplitude(int volume) {
		amplitudeView.setAmplitude(volume);
	}

	public void onClick(View v) {
		//点击录音按钮时停止旁白, 点击最外层不处理
		if (!SrecLocalVideoNarratorLand.this.equals(v)) {
			stop();
		}
	}

    //关闭相机
	public void stop() {
		// A failing narrator.stop is only logged, so the views are still hidden and the listener
		// is still notified.
		try {
			narrator.stop();
		} catch (Throwable t) {
			ErrorLogger.getInstance().w(t);
		}

		hideControls();
		hidePreview();
		setClickable(false);
		narrating = false;
		if (stopListener != null) {
			stopListener.onNarratorStop();
		}
	}

	private float startTouchX;
	private float startTouchY;
	private int startRightMargin;
	private int startBottomMargin;
	/**
	 * Only dragView registers this listener. Margins count from the right and bottom edges, so
	 * finger travel is subtracted. For example, with startRightMargin 30 and a touch moving from
	 * raw x 500 to 520, the new rightMargin is 10 and the frame moves 20 pixels right. Raw screen
	 * coordinates are used because the view moves under the finger.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				startTouchX = event.getRawX();
				startTouchY = event.getRawY();
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				startRightMargin = lp.rightMargin;
				startBottomMargin = lp.bottomMargin;
			} return true;
			case MotionEvent.ACTION_MOVE: {
				float currentX = event.getRawX();
				float currentY = event.getRawY();
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				lp.rightMargin = (int) (startRightMargin + startTouchX - currentX);
				lp.bottomMargin = (int) (startBottomMargin + startTouchY - currentY);
				v.setLayoutParams(lp);
			} return true;
		}
		return false;
	}

	/**
	 * A round record button whose inner square switches between two paints every 500 ms while it
	 * is visible.
	 */
	private static class RecordDot extends View {
		private Paint fillPaint;
		private Paint grayPaint;
		private Paint whitePaint;
		private boolean blinkOn;

		public RecordDot(Context context) {
			super(context);
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setColor(0xffff0000);

			whitePaint = new Paint();
			whitePaint.setAntiAlias(true);
			whitePaint.setColor(Color.WHITE);

			grayPaint = new Paint();
			grayPaint.setAntiAlias(true);
			grayPaint.setColor(0x82ffffff);
		}

		protected void onDraw(Canvas canvas) {
			// Both center coordinates come from the width, so a square view is assumed; both dots
			// are laid out dotSize by dotSize. The square's side equals the radius and it is centered
			// in the circle. Example width 34: center 17, radius about 11.3, square from about
			// 11.3 to 22.7.
			float x = getWidth() / 2;
			float y = x;
			float radius = getWidth() / 3.0f;
			canvas.drawCircle(x, y, radius, fillPaint);

			x = x - radius / 2;
			y = x;
			float x1 = x + radius;
			float y1 = x1;
			canvas.drawRect(x, y, x1, y1, (blinkOn ? whitePaint : grayPaint));
		}

		/**
		 * Each call with VISIBLE schedules a toggle after 500 ms. The callback flips blinkOn,
		 * redraws, and reschedules itself only while the dot is still visible, so hiding the dot
		 * ends the chain at its next tick.
		 */
		public void setVisibility(int visibility) {
			super.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				UIHandler.sendEmptyMessageDelayed(0, 500, new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						blinkOn = !blinkOn;
						postInvalidate();

						if (getVisibility() == View.VISIBLE) {
							UIHandler.sendEmptyMessageDelayed(0, 500, this);
						}
						return false;
					}
				});
			}
		}
	}

    //停止监听
	public static interface OnNarratorStopListener {
		public void onNarratorStop();
	}

}
