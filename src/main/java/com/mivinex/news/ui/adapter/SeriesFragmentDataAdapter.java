/*
 * Fills an episode grid from a list of JuJiInfo, each cell showing its juJiNum as text. The
 * highlight compares each cell's juJiNum with seriesPosition, and setSeriesItem changes that value
 * and redraws the grid. Cells are recycled through a ViewHolder in the view tag.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinex.news.data.model.JuJiInfo;
import com.mivinex.news.gudao.R;

import java.util.List;

/**
 * 剧集网格适配器: one cell per episode, showing its 1-based number; the cell of the episode
 * playing is highlighted.
 */
public class SeriesFragmentDataAdapter extends BaseAdapter {
	private List<JuJiInfo> juJiInfos;
	private LayoutInflater mLayoutInflater;
	/**
	 * Compared with juJiNum, so this holds an episode number, not a list index; if the numbers run
	 * 1 to n in order, passing 3 highlights the third cell.
	 */
	private int seriesPosition;

	public SeriesFragmentDataAdapter(Context context, List<JuJiInfo> juJiInfos, int seriesPosition) {
		this.juJiInfos = juJiInfos;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.seriesPosition = seriesPosition;
	}

	/**
	 * Highlights the episode with this number and redraws the grid.
	 */
	public void setSeriesItem(int seriesPosition) {
		this.seriesPosition = seriesPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return juJiInfos == null ? 0 : juJiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return juJiInfos.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.series_grid_adapter_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.series_grid_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JuJiInfo juJiInfo = juJiInfos.get(position);
		viewHolder.textView.setText(String.valueOf(juJiInfo.juJiNum));
		// Both colors are set for every cell, not just the highlighted one, so a recycled cell
		// that was highlighted turns back to the plain colors.
		boolean playing = juJiInfo.juJiNum == seriesPosition;
		viewHolder.textView.setTextColor(playing ? Color.WHITE : Color.parseColor("#333333"));
		viewHolder.textView.setBackgroundColor(playing ? Color.parseColor("#009ada") : Color.parseColor("#eeeeee"));
		return convertView;
	}
}
