/*
 * Binds search results, each a map of string fields, to list rows. getView reuses a row through a
 * ViewHolder kept in the view's tag, fills in the title, source and relative time from the map,
 * and loads a poster image. The search type given at construction decides which image key is used
 * and whether a play button shows, so every row of one adapter takes the same branch.
 */
package com.mivinex.news.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lint's warning about a date format built without an explicit locale is silenced for the whole
 * class.
 */
@SuppressLint("SimpleDateFormat")
public class SearchPartAdapter extends BaseAdapter {
	private List<Map<String, String>> infos;
	private LayoutInflater mLayoutInflater;
	/**
	 * Parses updateTime values; text that does not match this pattern makes getView catch a
	 * ParseException.
	 */
	private SimpleDateFormat newsformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String searchType;
	
	public SearchPartAdapter(Activity pContext, List<Map<String, String>> infos,String searchType){
		this.infos = infos;
		this.mLayoutInflater = LayoutInflater.from(pContext);
		this.searchType=searchType;
	}
	
	@Override
	public int getCount() {
		return infos.size() <= 0 ? 0 : infos.size();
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
		ViewHolder viewHolder ;
		// With no row to reuse, one is inflated and its child views are cached in a ViewHolder on
		// the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.search_part_list_item, null);
			viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.item_poster);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.srcTextView = (TextView) convertView.findViewById(R.id.item_src);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.iconRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_src_time);
			
			convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag(); 
        }
		Map<String, String> info = infos.get(position);
		// Title and source may carry HTML markup, so they go through Html.fromHtml. A missing key
		// leaves the view untouched, so a reused row keeps its earlier text.
		if(info.get("mzName")!=null){
			viewHolder.titleTextView.setText(Html.fromHtml(info.get("mzName")));
		}
		if(info.get("source")!=null){
			viewHolder.srcTextView.setText(Html.fromHtml(info.get("source")));
		}
		try {
			String time = info.get("updateTime");
			// An empty or absent time skips parsing, and a parse failure is only logged; in both
			// cases the time view keeps its previous content.
			if(!TextUtils.isEmpty(time)){
				Date date = newsformat.parse(time);
				viewHolder.timeTextView.setText(Utility.getTimeDiff(date));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 4, 0, 1);
		// News results load titleImg; any other type shows the small play button and loads
		// showUrl.
		if(ConstValue.SearchType.news.name().equals(searchType)){
			Utility.displayImage(info.get("titleImg"),viewHolder.contentIcon, null, 0);
		}else{
			convertView.findViewById(R.id.play_btn_small).setVisibility(View.VISIBLE);
			Utility.displayImage(info.get("showUrl"),viewHolder.contentIcon, null, 0);
		}
		return convertView;
	}
	
}
