/*
 * Backs a grid from a list of string maps, one cell per map in list order, labelling each cell
 * with its lmName value. Cells are recycled through a ViewHolder kept in the view tag, so only the
 * label is rewritten when a cell is reused.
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
import java.util.Map;

/**
 * 栏目网格适配器: one cell per column map, showing its "lmName"; getItem gives the map.
 */
public class GridViewCategoryInfoAdapter extends BaseAdapter {
	private List<Map<String, String>> allMap;
	private LayoutInflater mLayoutInflater;

	public GridViewCategoryInfoAdapter(Context context, List<Map<String, String>> allMap) {
		this.allMap = allMap;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero cells instead of a NullPointerException.
		return allMap == null ? 0 : allMap.size();
	}

	@Override
	public Object getItem(int position) {
		return allMap.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.category_grid_adapter_item, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.category_grid_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A map without lmName yields null, which shows as an empty cell.
		viewHolder.titleTextView.setText(allMap.get(position).get("lmName"));
		return convertView;
	}
}
