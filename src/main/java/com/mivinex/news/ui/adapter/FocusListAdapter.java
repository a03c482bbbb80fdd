/*
 * Binds news-style rows showing a title, a source, an editor, a time string that
 * Utility.getDimTime makes from "updateTime", and a poster loaded from "titleImg". A video marker
 * appears when the row has a non-empty "video" value. The data is a list of string maps supplied
 * at construction or through setData.
 */
package com.mivinex.news.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.List;
import java.util.Map;

public class FocusListAdapter extends BaseAdapter{

	private static final String TAG = "HomeFocusListAdapter";
	
	private List<Map<String,String>> allMap = null;
	private LayoutInflater mLayoutInflater;
	private List<Info> infos;
	
	public FocusListAdapter(Activity pContext,List<Map<String,String>> allMap){
		this.allMap = allMap;
		mLayoutInflater = LayoutInflater.from(pContext);
	}
	
	 /**
	  * Replaces the list without refreshing; callers must call notifyDataSetChanged.
	  */
	 public void setData(List<Map<String, String>> allMap) {
		 this.allMap = allMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.focus_list_item, null);
			viewHolder.posterImageView = (ImageView) convertView.findViewById(R.id.image_icon);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.srcTextView = (TextView) convertView.findViewById(R.id.text_src);
			viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.text_author);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String,String> map = allMap.get(position);
		// Set on every bind, for new and recycled rows alike, and looked up by id each time rather
		// than kept in the holder.
		convertView.findViewById(R.id.image_align_left_layout).setVisibility(View.VISIBLE);
		viewHolder.titleTextView.setText(map.get("mzName"));
		viewHolder.srcTextView.setText(map.get("source"));               
		viewHolder.authorTextView.setText(map.get("editPerson"));        
		viewHolder.timeTextView.setText(Utility.getDimTime(map.get("updateTime")));
		
		// INVISIBLE rather than GONE keeps the marker's space, so the row lays out the same with
		// or without a video.
		if (map.get("video") != null && !"".equals(map.get("video"))) {
			convertView.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.image_video).setVisibility(View.INVISIBLE);
		}
			
		   Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.posterImageView, 3,0,11);
		   Utility.displayImage(map.get("titleImg"), viewHolder.posterImageView, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);

		return convertView;
	}

	@Override
	public int getCount() {
		return allMap == null ? 0 : allMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Needs a non-null list; only getCount treats null as empty.
		return allMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
