/*
 * All drawing goes through one Matrix in MATRIX scale type. resetImageMatrix fits and centres the
 * picture and records that fit as mBaseScale. Gestures then post a scale or translate onto the
 * matrix, and applyMatrix pulls the result back so no gap shows at an edge. Zoom is read as the
 * matrix's X scale over mBaseScale, so 1 means fitted, and it is held between 1 and MAX_SCALE. A
 * new drawable or a new view size discards the zoom and refits.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片浏览用的 ImageView：图片居中适屏显示，双指缩放、放大后拖动、双击放大/还原，单击回调（关闭浏览）。
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Scratch buffer for Matrix.getValues, reused on every zoom read.
	 */
	private final float[] mValues = new float[9];
	/** The scale that fits the picture into the view; zoom is measured against it. */
	private float mBaseScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private OnDragImageViewListener mListener;

	public DragImageView(Context context) {
		super(context);
		init(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float zoom = getZoom();
				// Trims the factor so the zoom lands exactly on a limit. At zoom 3.5, a factor of
				// 1.2 would give 4.2, so it becomes 4/3.5, about 1.14; below 1 it becomes 1/zoom.
				if (zoom * factor > MAX_SCALE) {
					factor = MAX_SCALE / zoom;
				} else if (zoom * factor < 1f) {
					factor = 1f / zoom;
				}
				// Scaling about the fingers' focus point keeps the spot between them still.
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mListener != null) {
					mListener.callBack();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1.01 leaves room for float error after scaling back to the fit. A double tap
				// while zoomed in refits; otherwise it doubles the zoom around the tapped point.
				if (getZoom() > 1.01f) {
					resetImageMatrix();
				} else {
					mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At the fit the picture never pans, which leaves horizontal drags to the pager.
				if (getZoom() > 1.01f) {
					// distanceX and distanceY run from the current event back to the previous one,
					// the opposite of the finger's movement, hence the minus signs.
					mMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetImageMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetImageMatrix();
	}

	/** Back to the whole picture, centred and fitted into the view. */
	public void resetImageMatrix() {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		mMatrix.reset();
		if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			// The smaller ratio fits both sides: a 1080x1920 view and a 540x540 picture give
			// min(2, 3.56) = 2.
			mBaseScale = Math.min((float) width / dw, (float) height / dh);
			mMatrix.postScale(mBaseScale, mBaseScale);
			// Centres what is left over: the scaled 1080x1080 picture is moved by (0, 420).
			mMatrix.postTranslate((width - dw * mBaseScale) / 2f, (height - dh * mBaseScale) / 2f);
		} else {
			// Without a picture or a size the base scale is 1, so getZoom always divides by a
			// non-zero value.
			mBaseScale = 1f;
		}
		setImageMatrix(mMatrix);
	}

	private float getZoom() {
		mMatrix.getValues(mValues);
		// Only scale and translate are ever posted, so MSCALE_X is the picture's current scale.
		return mValues[Matrix.MSCALE_X] / mBaseScale;
	}

	private RectF getImageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The picture's bounds in view pixels under the current matrix.
		mMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture on screen: centred where smaller than the view, edge to edge where larger. */
	private void applyMatrix() {
		RectF rect = getImageRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			int width = getWidth();
			int height = getHeight();
			// Example: in a 1080 px wide view, a 2160 px wide picture with its left edge at 100
			// leaves a gap, so dx = -100 puts the left edge at 0.
			if (rect.width() <= width) {
				dx = (width - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			mMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mMatrix);
	}

	/** While zoomed in and not at the edge, the picture pans instead of the pager turning. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getImageRect();
		if (rect == null || getZoom() <= 1.01f) {
			return false;
		}
		if (direction < 0) {
			// The 1 px slack keeps rounding from reporting a scroll the picture cannot make.
			return rect.left < -1;
		}
		return rect.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event; the gesture detector is skipped during a pinch so
		// the pinch is not read as taps or a pan.
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Two fingers always zoom; the pager never takes a pinch.
		if (getParent() != null && event.getPointerCount() > 1) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Always returns true, so this view keeps every event of the gesture.
		return true;
	}

	public void setOnDragImageViewListener(OnDragImageViewListener listener) {
		mListener = listener;
	}

	public interface OnDragImageViewListener {
		void callBack();
	}
}
