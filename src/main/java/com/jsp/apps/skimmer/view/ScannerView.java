package com.jsp.apps.skimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar shown while a scan runs: concentric circles while its circles are on, and a ring that
 * grows frame by frame once the animation starts, until onStop hides it.
 */
public class ScannerView extends View implements ScannerControlListener, Runnable {
	private static final int FRAMES = 30;
	private static final long FRAME_DELAY_MS = 50;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean showCircles;
	private boolean animating;
	private int frame;

	public ScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.rgb(46, 125, 50));
	}

	public void setShowCircles(boolean showCircles) {
		this.showCircles = showCircles;
		invalidate();
	}

	public void startAnimation() {
		animating = true;
		removeCallbacks(this);
		post(this);
	}

	@Override
	public void run() {
		// onStop removes this callback, so each run is a frame of a running animation.
		frame = (frame + 1) % FRAMES;
		invalidate();
		postDelayed(this, FRAME_DELAY_MS);
	}

	@Override
	public void onStart(View view) {
		setVisibility(View.VISIBLE);
		setShowCircles(true);
	}

	@Override
	public void onStop(View view) {
		animating = false;
		removeCallbacks(this);
		setShowCircles(false);
		setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		if (showCircles) {
			for (int i = 1; i <= 3; i++) {
				canvas.drawCircle(cx, cy, radius * i / 3, paint);
			}
		}
		if (animating) {
			canvas.drawCircle(cx, cy, radius * frame / FRAMES, paint);
		}
	}
}
