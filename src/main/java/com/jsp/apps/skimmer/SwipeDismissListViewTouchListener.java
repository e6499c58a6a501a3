/*
 * ACTION_DOWN records where the finger went down and which row it touched. ACTION_MOVE shifts that
 * row by the finger's offset. ACTION_UP or ACTION_CANCEL resets the row and decides whether to
 * dismiss it. The three events share downX, downPosition and downView.
 */
package com.jsp.apps.skimmer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lets a ListView row follow a horizontal swipe; a row let go past half the list's width is
 * dismissed through the callbacks when they allow it, and any other row slides back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	private int downPosition = AdapterView.INVALID_POSITION;
	private View downView;
	private float downX;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// pointToPosition gives an adapter position but getChildAt takes an index among
			// visible children, hence the subtraction; a touch between rows leaves downView null,
			// so MOVE and UP do nothing.
			downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
			downView = downPosition == AdapterView.INVALID_POSITION ? null
					: listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
			return false;

		case MotionEvent.ACTION_MOVE:
			if (downView != null) {
				downView.setTranslationX(event.getX() - downX);
			}
			return false;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downView == null) {
				return false;
			}
			downView.setTranslationX(0);
			downView = null;
			// A cancel never dismisses. Example: on a 480-pixel list the finger must end more than
			// 240 pixels from where it went down, in either direction.
			boolean swiped = event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(event.getX() - downX) > listView.getWidth() / 2f;
			if (swiped && callbacks.canDismiss(downPosition)) {
				callbacks.onDismiss(listView, new int[] { downPosition });
				return true;
			}
			return false;
		}
		return false;
	}
}
