/*
 * Feeds a ListView from a list of CommentItemInfo. Each row shows the member name, the comment
 * text, a time string made by Utility.getDimTime from the add time, and the member icon loaded by
 * Utility.displayImage with a fallback drawable. Rows are recycled through a ViewHolder kept in
 * the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.data.model.CommentItemInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.List;

/**
 * 评论列表适配器 for the news (type 0) and video (type 1) comment lists, which share one row.
 */
public class BCommentListViewAdapter extends BaseAdapter {
	private List<CommentItemInfo> mCommentItems;
	private LayoutInflater mLayoutInflater;

	public BCommentListViewAdapter(Context context, List<CommentItemInfo> commentItems, int type) {
		this.mCommentItems = commentItems;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return mCommentItems == null ? 0 : mCommentItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.comment_adapter_item, null);
			viewHolder.userImageView = (ImageView) convertView.findViewById(R.id.comment_item_icon);
			viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.comment_item_name);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.comment_item_content);
			viewHolder.addTimeView = (TextView) convertView.findViewById(R.id.comment_item_time);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so only the data below changes.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, so a reused row never keeps the previous
		// comment's text.
		CommentItemInfo item = mCommentItems.get(position);
		viewHolder.authorTextView.setText(item.getMemberName());
		viewHolder.contentTextView.setText(item.getContent());
		viewHolder.addTimeView.setText(Utility.getDimTime(item.getAddTime()));
		Utility.displayImage(item.getMemberIcon(), viewHolder.userImageView, null,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
		return convertView;
	}
}
