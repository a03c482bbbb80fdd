/*
 * Lists a channel's programme guide and marks each entry relative to the one on air now. The
 * constructor finds that live entry once, from each entry's "startTime" and its length in minutes
 * in "epgTime", and stores its index in ltPosition and playingPosition. getView labels earlier
 * rows "回看", the live row "直播中" and later rows "预约", or "已预约" for orderPosition, and it highlights
 * playingPosition. The setters change those indexes and refresh the list.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 频道EPG列表
 *
 */
public class EPGListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, String>> mProgramInfos;
	/**
	 * Parses the full "startTime" values; getView relies on the time part of this pattern starting
	 * at character 11.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Index of the entry on air at construction, or -1 if none; nothing changes it afterwards.
	 */
	private int ltPosition = -1;
	/**
	 * The row drawn in the highlight color; it starts at the live entry and is moved by
	 * setPlayingPosition.
	 */
	private int playingPosition = -1;
	/**
	 * The reserved row, or -1 for none; it is marked only when it lies after the live entry.
	 */
	private int orderPosition = -1;
	private int seletedColor ;
	private int defalutColor ;
	private int backColor ;
	
	/**
	 * When ltUrl is non-empty it is stored as "zhiboUrl" on the live entry, which changes the
	 * caller's map.
	 */
	public EPGListViewAdapter(Context context, List<Map<String, String>> programInfos, String ltUrl) {
		mContext = context;
		mProgramInfos = programInfos;
		mInflater = LayoutInflater.from(mContext);
		
		seletedColor = mContext.getResources().getColor(R.color.color_00cccd);
		defalutColor = mContext.getResources().getColor(R.color.white);
		backColor = mContext.getResources().getColor(R.color.color_666666);
		long current = System.currentTimeMillis();
		int size = mProgramInfos.size();
		//当前播放
		for (int i = 0 ; i < size ; i++) {
			try {
				Date start = format.parse(mProgramInfos.get(i).get("startTime"));
				// epgTime is in minutes, for example 45 gives 2,700,000 ms. An entry whose startTime
				// or epgTime does not parse is skipped.
				long duration = Integer.parseInt(mProgramInfos.get(i).get("epgTime"))*60*1000;
				// An entry is live when now falls strictly inside its window; the loop stops at
				// the first such entry, so overlapping entries resolve to the lowest index.
				if (start.getTime() < current && start.getTime() + duration > current) {
					ltPosition = i;
					playingPosition = ltPosition ;
					if(!TextUtils.isEmpty(ltUrl)){
						mProgramInfos.get(i).put("zhiboUrl", ltUrl);
					}
					break;
				}
			} catch (ParseException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return mProgramInfos == null ? 0 : mProgramInfos.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return mProgramInfos == null? null : mProgramInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.epg_listview_item, null);
			holder.startTime = ((TextView)convertView.findViewById(R.id.epg_item_start_time_tv));
			holder.programName = ((TextView)convertView.findViewById(R.id.epg_item_program_name_tv));
			holder.state = ((TextView)convertView.findViewById(R.id.epg_item_channel_state_tv));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String startTime = getItem(position).get("startTime");
		try {
			// Drops the 11-character "yyyy/MM/dd " prefix to leave "HH:mm"; a null or shorter
			// value throws, and then the value is shown unchanged.
			startTime = startTime.substring(11);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holder.startTime.setText(startTime);
		holder.programName.setText(getItem(position).get("epgName"));
		
		// By default only rows with a "backAddress" show a state label; rows at or after the live
		// entry are forced visible below.
		if(TextUtils.isEmpty(getItem(position).get("backAddress"))){
			holder.state.setVisibility(View.GONE);
		}else{
			holder.state.setVisibility(View.VISIBLE);
		}
		
		// With no live entry every row is treated as past, and the visibility set from backAddress
		// stands.
		if(ltPosition == -1){
			holder.state.setText("回看");
			holder.startTime.setTextColor(backColor);
			holder.programName.setTextColor(backColor);
		}else{
			if (ltPosition < position) {
				holder.state.setText("预约");
				holder.startTime.setTextColor(defalutColor);
				holder.programName.setTextColor(defalutColor);
				holder.state.setVisibility(View.VISIBLE);
			} else if (ltPosition == position) {
				holder.state.setText("直播中");
				holder.startTime.setTextColor(defalutColor);
				holder.programName.setTextColor(defalutColor);
				holder.state.setVisibility(View.VISIBLE);
			} else {
				holder.state.setText("回看");
				holder.startTime.setTextColor(backColor);
				holder.programName.setTextColor(backColor);
			} 
			// The reserved marker replaces the "预约" label, and only on future rows.
			if(orderPosition == position && orderPosition > ltPosition){
				holder.state.setText("已预约");
			}
		}
		// Runs after the label logic so that the playing row's colors override the past and future
		// colors.
		if (playingPosition == position) {
			holder.startTime.setTextColor(seletedColor);
			holder.programName.setTextColor(seletedColor);
			holder.state.setTextColor(seletedColor);
			holder.state.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_inferry);
		} else{
			holder.state.setTextColor(defalutColor);
			holder.state.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_outferry);
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView startTime;
		TextView programName;
		TextView state;
	}

	public int getPlayingPosition() {
		return playingPosition;
	}
	
	/**
	 * Refreshes at once so the highlight moves.
	 */
	public void setPlayingPosition(int pos) {
		playingPosition = pos;
		notifyDataSetChanged();
	}
	
	public int getLtPosition() {
		return ltPosition;
	}

	public int getOrderPosition() {
		return orderPosition;
	}

	public void setOrderPosition(int pos) {
		orderPosition = pos;
		notifyDataSetChanged();
	}
}
