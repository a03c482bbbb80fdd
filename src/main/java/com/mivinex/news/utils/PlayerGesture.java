/*
 * Acts as the GestureDetector listener for the video view. It turns vertical drags into brightness
 * or volume changes on LightnessVolumeView, with the side picked by where the drag began.
 */
package com.mivinex.news.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivinex.news.ui.view.LightnessVolumeView;

import io.vov.vitamio.widget.VideoView;

/**
 * 播放器手势：左半边上下滑动调亮度，右半边上下滑动调音量，单击交给 OnSingleTapUpListener。
 */
public class PlayerGesture extends GestureDetector.SimpleOnGestureListener {

	private final VideoView mVideoView;
	private final LightnessVolumeView mLightnessVolumeView;
	private final OnSingleTapUpListener mOnSingleTapUpListener;

	public PlayerGesture(VideoView videoView, LightnessVolumeView lightnessVolumeView,
			OnSingleTapUpListener onSingleTapUpListener) {
		this.mVideoView = videoView;
		this.mLightnessVolumeView = lightnessVolumeView;
		this.mOnSingleTapUpListener = onSingleTapUpListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event lets the detector keep receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mOnSingleTapUpListener != null) {
			mOnSingleTapUpListener.onSingleTapUp(e);
		}
		return true;
	}

	/**
	 * Only moves that run mostly up or down count. A move over the whole height changes the level
	 * by 100%; up raises it.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int height = mVideoView.getHeight();
		if (e1 == null || height == 0 || Math.abs(distanceY) <= Math.abs(distanceX)) {
			return false;
		}
		// distanceY is the last y minus the new y, so it is positive when the finger moves up. For
		// example, a 10 px upward step on a 500 px view gives +2.
		float percent = distanceY * 100f / height;
		// The starting point decides the side, so a drag that crosses the middle keeps its
		// control.
		if (e1.getX() < mVideoView.getWidth() / 2f) {
			mLightnessVolumeView.changeLightness(percent);
		} else {
			mLightnessVolumeView.changeVolume(percent);
		}
		return true;
	}

	public interface OnSingleTapUpListener {
		void onSingleTapUp(MotionEvent e);
	}
}
