/*
 * Keeps horizontal drags inside this pager by telling the parent not to intercept, except on the
 * first page, where a drag that moves right more than it moves vertically is handed back to the
 * parent. Down records the start point and each move compares against it.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类名：LiveViewPager
 */
public class LiveViewPager extends ViewPager {
	private float xDown, xMove, yDown, yMove;
	private int mMaxVelocity;
	public LiveViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no adapter or no pages, normal dispatch applies and the parent may intercept.
		if(getAdapter() == null || getAdapter().getCount() == 0)  
            return super.dispatchTouchEvent(ev);  
		getParent().requestDisallowInterceptTouchEvent(true);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getX();
			yDown = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getX();
			yMove = ev.getY();
			// 第一页向右横向滑动时交给父控件处理
			if (getCurrentItem() == 0) {
				// Example: down at (100, 50), move to (160, 70); dx 60 beats dy 20, so the parent
				// may take the gesture.
				if (xMove > xDown
						&& Math.abs(xDown - xMove) > Math.abs(yDown - yMove)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
