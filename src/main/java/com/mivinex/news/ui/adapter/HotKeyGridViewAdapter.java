/*
 * Backs a grid from a list of CategoryInfo, one cell per entry in list order, with its text set
 * from getName. Cells are recycled through a ViewHolder kept in the view tag, so only the label
 * changes on reuse, and getItem returns the CategoryInfo itself for click handling.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.gudao.R;

import java.util.List;

/**
 * 热门关键词网格适配器: one cell per category, showing its name.
 */
public class HotKeyGridViewAdapter extends BaseAdapter {
	private List<CategoryInfo> infos;
	private LayoutInflater mLayoutInflater;

	public HotKeyGridViewAdapter(Context context, List<CategoryInfo> infos) {
		this.infos = infos;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.hot_key_grid_adapter_item, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.hot_key_grid_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is rewritten on every call because a recycled cell still holds the earlier
		// entry's text.
		viewHolder.titleTextView.setText(infos.get(position).getName());
		return convertView;
	}
}
