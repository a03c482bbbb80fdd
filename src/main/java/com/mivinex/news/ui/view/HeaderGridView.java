/*
 * Adds no behaviour to GridView: all three constructors pass straight through, so inflating from
 * XML and creating in code work as for a plain GridView.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the video lists.
 */
public class HeaderGridView extends GridView {

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context) {
		super(context);
	}
}
