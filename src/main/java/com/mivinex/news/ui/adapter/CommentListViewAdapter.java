/*
 * Feeds a ListView from a list of string maps, one comment per map, reading the keys memberName,
 * content, createTime and memberIcon into the same row layout and views that
 * BCommentListViewAdapter uses. The time goes through Utility.getDimTime and the icon through
 * Utility.displayImage with a fallback drawable. Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.List;
import java.util.Map;

/**
 * 评论列表适配器: each map gives "memberName", "memberIcon", "content" and "createTime".
 */
public class CommentListViewAdapter extends BaseAdapter {
	private List<Map<String, String>> mCommentList;
	private LayoutInflater mLayoutInflater;

	public CommentListViewAdapter(Context context, List<Map<String, String>> commentList) {
		this.mCommentList = commentList;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mCommentList == null ? 0 : mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole map for the row, not one field.
		return mCommentList.get(position);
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
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = mCommentList.get(position);
		// A missing key gives null from the map, which setText shows as empty text rather than
		// failing.
		viewHolder.authorTextView.setText(map.get("memberName"));
		viewHolder.contentTextView.setText(map.get("content"));
		viewHolder.addTimeView.setText(Utility.getDimTime(map.get("createTime")));
		Utility.displayImage(map.get("memberIcon"), viewHolder.userImageView, null,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
		return convertView;
	}
}
