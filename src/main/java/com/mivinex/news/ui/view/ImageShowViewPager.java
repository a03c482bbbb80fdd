/*
 * Overrides only the touch handling of ViewPager. It stays out of multi-finger gestures, and it
 * turns the IllegalArgumentException the pager can throw on pointer changes into a plain false,
 * meaning the touch was not handled.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的 ViewPager：当前页的图片放大后先拖动图片（DragImageView.canScrollHorizontally），拖到边缘才翻页；双指缩放时不翻页。
 */
public class ImageShowViewPager extends ViewPager {

	/** The picture of the page shown now; the adapter sets it in setPrimaryItem. */
	public DragImageView mDragImageView;

	public ImageShowViewPager(Context context) {
		super(context);
	}

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With two fingers down the pager never intercepts, so the pinch reaches the picture.
		if (ev.getPointerCount() > 1) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// a pinch ending on another finger than it started with
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
