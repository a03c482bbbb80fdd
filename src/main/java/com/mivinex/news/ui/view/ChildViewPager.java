/*
 * Pager that keeps its touch gestures from the enclosing view: while it has pages, every event
 * asks the parent not to intercept. The one exception is a fast rightward, mostly horizontal drag
 * on the first page, which lets the parent take over. A VelocityTracker is fed every event and
 * released on up or cancel.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ChildViewPager extends ViewPager {

	private float xDown, yDown, xMove, yMove;

	private int mMaxVelocity;
	private VelocityTracker mVelocityTracker;


	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChildViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration.get(context);
		// Upper bound handed to computeCurrentVelocity, so measured speeds are clamped.
		mMaxVelocity = ViewConfiguration.getMaximumFlingVelocity();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		acquireVelocityTracker(ev);
		if(getAdapter() != null && getAdapter().getCount() != 0){
			// Set on every event, including down, so the parent cannot steal the gesture before a
			// move is judged.
			getParent().requestDisallowInterceptTouchEvent(true);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = ev.getX();
				yDown = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Units of 1000 give pixels per second, the scale of the 2000 threshold below.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
				float xVelocity = mVelocityTracker.getXVelocity();
				xMove = ev.getX();
				yMove = ev.getY();

				// Example: a drag from x 100 to 300 with 40 pixels of vertical travel at 2500 per
				// second releases the parent; the same drag at 1500 per second does not.
				if (getCurrentItem() == 0) {

					Log.d("yy", "=======abs======="+(Math.abs(xDown - xMove) > Math
							.abs(yDown - yMove))+"===xVelocity===="+xVelocity+"===(xMove > xDown)=="+(xMove > xDown));
					// a fast rightward, mostly horizontal swipe on the first page is handed to the parent
					if (xMove > xDown
							&& Math.abs(xDown - xMove) > Math.abs(yDown
									- yMove) && xVelocity > 2000) {
						
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
						
					}
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				releaseVelocityTracker();
				break;
			}
		}
	
		return super.dispatchTouchEvent(ev);
	}
	
	private	void acquireVelocityTracker(final MotionEvent event) {
		if(null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}
	private void releaseVelocityTracker() {
		if(null!=mVelocityTracker) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
