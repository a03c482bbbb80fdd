/*
 * Clips the ImageView's normal drawing to a circle that is rebuilt on each draw from the current
 * size, then restores the canvas so nothing drawn later is clipped.
 */
package com.mivinex.news.headimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片只画在以控件中心为圆心、短边为直径的圆内。
 */
public class CircularImage extends ImageView {

	/**
	 * Reused on every draw to avoid allocating inside onDraw, and reset each time because the
	 * view's size can change.
	 */
	private final Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// For a 200 by 100 view the centre is (100, 50) and the radius is 50, so the circle
		// touches the top and bottom edges and the side strips are cut away.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip even if super.onDraw left extra saves on
		// the canvas.
		canvas.restoreToCount(saveCount);
	}
}
