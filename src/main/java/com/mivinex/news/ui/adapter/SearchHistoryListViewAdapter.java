/*
 * Shows a list of keyword strings in a ListView, one row per string in list order, recycling rows
 * through a ViewHolder in the view tag. getItem returns the keyword string itself, so a click
 * handler can use it directly.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

import java.util.List;

/**
 * 搜索历史列表适配器: one keyword per row, in list order.
 */
public class SearchHistoryListViewAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to the same list appear at the
	 * next redraw.
	 */
	private List<String> history;
	private LayoutInflater mLayoutInflater;

	public SearchHistoryListViewAdapter(List<String> history, Context context) {
		this.history = history;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference; the caller calls notifyDataSetChanged.
	 */
	public void setData(List<String> history) {
		this.history = history;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return history == null ? 0 : history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.search_history_adapter_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.search_history_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(history.get(position));
		return convertView;
	}
}
