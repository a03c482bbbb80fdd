/*
 * Meant to be handed to a GestureDetector that is fed the activity's touches; onFling finishes the
 * activity only when a swipe passes all three tests.
 */
package com.mivinex.news.ui.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Closes the activity on a quick left-to-right swipe that runs mostly sideways.
 */
public class BackGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final Activity activity;

	public BackGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		// 100 dp in pixels. With density 2 the finger must travel more than 200 px to the right,
		// and the vertical drift must stay under half of that travel: dx 300 allows dy below 150.
		float minDistance = 100 * activity.getResources().getDisplayMetrics().density;
		if (dx > minDistance && dy < dx / 2 && Math.abs(velocityX) > Math.abs(velocityY)) {
			activity.finish();
			return true;
		}
		return false;
	}
}
