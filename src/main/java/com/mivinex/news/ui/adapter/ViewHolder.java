/*
 * Holds the child views of one list or grid row, so an adapter can reach them again after the row
 * is recycled instead of looking them up in the layout each time. Adapters store it in the row's
 * tag.
 */
package com.mivinex.news.ui.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A shared set of public fields. Each adapter fills only the fields its own layout has, and the
 * rest stay null, so callers must not read a field their adapter did not set.
 */
public class ViewHolder {
	public TextView source;
	public TextView contentTextView;
	public ImageView userImageView;
	public TextView addTimeView;
	public TextView commentCount;	
	public ImageView contentIcon;
	public TextView titleTextView;
	public TextView descriptTextView;
	public TextView srcTextView;
	public TextView timeTextView;
	public TextView authorTextView;
	public ImageView posterImageView;
	public TextView attentionView;
	public TextView subjectContent;
	public View view;
	public RelativeLayout iconRelativeLayout;
	public LinearLayout contentLinearLayout;
	public GridView gridView;
	public TextView comment;
	public ImageView commentImageView;
	public ImageView collectionImageView;
	public ImageView shareImageView;
	public LinearLayout lineLinearLayout;
	public TextView content;
	public ImageView likeImageView;
	public View line;
	public ImageView imageView;
	public ImageView contentIconSecond;
	public TextView textView;
}
