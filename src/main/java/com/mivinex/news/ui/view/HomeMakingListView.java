/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class HomeMakingListView extends ListView {

	public HomeMakingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeMakingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeMakingListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, so this is
		// the largest size an AT_MOST spec can carry.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
		setMeasuredDimension(widthMeasureSpec, expandSpec);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
