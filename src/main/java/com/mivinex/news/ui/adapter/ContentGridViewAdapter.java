/*
 * Fills a grid of on-demand video tiles, each with a poster, a title and a subtitle whose content
 * depends on "vodType". Type "1" shows the run time in seconds, formatted by generateTime, and
 * type "0" shows an episode status built from "jishu" and "realJishu". Number parse failures are
 * caught, so the tile still gets its poster and title.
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
 * 点播列表
 * 
 */
public class ContentGridViewAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference; getCount and getItem treat null as an empty grid.
	 */
	private List<Map<String, String>> infoList;
	
	public ContentGridViewAdapter(Context context,List<Map<String, String>> infoList){
		this.context = context;
		this.infoList = infoList;
	}
	

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	
	@Override
	public Object getItem(int position) {
		return infoList == null? null : infoList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_hot_video_item, null);
			viewHolder.textTime = (TextView) convertView.findViewById(R.id.item_subtitle);
			viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.item_poster);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = (Map<String, String>) getItem(position);
		try {
			// If vodType is "1" and runTime is not numeric, the parse throws after the subtitle
			// has been made visible, so it keeps its earlier text.
			if ("1".equals(map.get("vodType"))) {
				if (!map.containsKey("runTime")) {
					viewHolder.textTime.setVisibility(View.GONE);
				} else {
					viewHolder.textTime.setVisibility(View.VISIBLE);
					 int runTime = Integer.parseInt(map.get("runTime")); 
					 viewHolder.textTime.setText(generateTime(runTime));
				}
			} else if ("0".equals(map.get("vodType"))) {
				// With both counts present and jishu 40, a realJishu of 40 or more gives "40集全"
				// and a realJishu of 12 gives "更新至12集". Without both keys, or for any other
				// vodType, the subtitle keeps the visibility and text of the recycled view.
				if (map.containsKey("jishu")&&map.containsKey("realJishu")) {
					 int jishu = Integer.parseInt(map.get("jishu")); 
					 int realJishu = Integer.parseInt(map.get("realJishu")); 
					 if(realJishu >= jishu){
						 viewHolder.textTime.setText(realJishu+"集全");
					 }else{
						 viewHolder.textTime.setText("更新至"+realJishu+"集");
					 }
					 viewHolder.textTime.setVisibility(View.VISIBLE);
				}
			}
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
		
		// Sizes the poster from the screen size through Utility before loading the "showUrl" image
		// into it.
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 2,0,11);
		Utility.displayImage(map.get("showUrl"), viewHolder.contentIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);
		viewHolder.title.setText(map.get("mzName"));
		return convertView;
	}
	
	class ViewHolder {
		TextView textTime;
		ImageView contentIcon;
		TextView title;
	}
	
	/**
	 * seconds is the run time, for example 3725 becomes 01:02:05. Hours are not wrapped, so 90000 gives
	 * 25:00:00.
	 */
	private String generateTime(int seconds) {
		int hh = seconds / 3600;
		int mm = seconds % 3600 / 60;
		int ss = (seconds % 3600) % 60;
		return String.format("%02d:%02d:%02d", hh, mm, ss);
	}

	

}
