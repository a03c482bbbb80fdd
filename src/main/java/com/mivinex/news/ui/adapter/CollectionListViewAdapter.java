/*
 * Shows saved items in one of three row layouts chosen by the type given at construction: 0 and 1
 * are article- and media-style rows with source, author and relative time, and 2 is a goods row
 * with a price. Each row map carries its own checkbox state as the string "isChecked", so
 * selection survives view recycling. getView restores the box from the map and writes changes back
 * through a listener, and selectAll rewrites the flag on every map. setChecking controls whether
 * the boxes are shown at all.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CollectionListViewAdapter extends BaseAdapter {

	private int mType;
	private List<SQLDataItemModel> mDataList = new ArrayList<SQLDataItemModel>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Edit-mode flag, read on each bind to show or hide the checkboxes.
	 */
	private boolean isChecking = false;
	
	private List<Map<String,String>> allMap = new ArrayList<Map<String,String>>();

	private SimpleDateFormat newsformat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mediaformat = new SimpleDateFormat(
			"yyyy-MM-dd HH-mm-ss");
	/**
	 * type selects the layout in getView and must be 0, 1 or 2; the list is held by reference, so
	 * edits to its maps reach the caller's data.
	 */
	public CollectionListViewAdapter(Context context, List<Map<String,String>> allMap,int type) {
		this.mContext = context;
		this.allMap = allMap;
		mType = type;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller has to refresh the list.
	 */
	public void setData(List<Map<String, String>> allMap) {
		this.allMap = allMap;
	}

	@Override
	public int getCount() {
		return allMap == null? 0: allMap.size();
	}

	@Override
	public Object getItem(int position) {
		return allMap == null? null: allMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	class ViewHolder {
		ImageView poster;
		TextView title;
		TextView source;
		TextView author;
		TextView price;
		TextView time;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("xx", "====getView===" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (mType) {
			// Layouts 0 and 1 use the same view ids and differ only in the layout file inflated.
			case 0:
				convertView = mInflater.inflate(R.layout.fragment_collection_news_item,
						null);
				holder.poster = (ImageView) convertView
						.findViewById(R.id.collection_poster);
				holder.title = (TextView) convertView
						.findViewById(R.id.collection_title);
				holder.source = (TextView) convertView
						.findViewById(R.id.collection_source);
				holder.author = (TextView) convertView
						.findViewById(R.id.collection_author);
				holder.time = (TextView) convertView
						.findViewById(R.id.collection_time);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.collection_checkbox);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.fragment_collection_media_item,
						null);
				holder.poster = (ImageView) convertView
						.findViewById(R.id.collection_poster);
				holder.title = (TextView) convertView
						.findViewById(R.id.collection_title);
				holder.source = (TextView) convertView
						.findViewById(R.id.collection_source);
				holder.author = (TextView) convertView
						.findViewById(R.id.collection_author);
				holder.time = (TextView) convertView
						.findViewById(R.id.collection_time);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.collection_checkbox);
				break;
			// The goods layout has no source, author or time views, so those holder fields stay
			// null; this is why the bind step below branches on mType.
			case 2:
				convertView = mInflater.inflate(R.layout.fragment_collection_goods_item,
						null);
				holder.poster = (ImageView) convertView
						.findViewById(R.id.collection_poster);
				holder.title = (TextView) convertView
						.findViewById(R.id.collection_title);
				holder.price = (TextView) convertView
						.findViewById(R.id.collection_price);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.collection_checkbox);
				break;
			default:
				// Any other type produces no row view.
				return null;
			}
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		 // Runs on every bind so that a recycled row follows the current edit mode.
		 if (isChecking) {
	            holder.checkBox.setVisibility(View.VISIBLE);
	        } else {
	            holder.checkBox.setVisibility(View.GONE);
	        }

		Map<String,String> map = allMap.get(position);
		Utility.resizeImageViewForGridViewDependentOnScreenSize(holder.poster, 4,0,1);
		Utility.displayImage(map.get("haibao"), holder.poster, null,  com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
		holder.title.setText(map.get("mzName"));
		// A goods row shows the map's "source" value in its price view.
		if (mType == 2) {
			holder.price.setText(map.get("source"));
		} else {
			holder.source.setText(map.get("mzSource"));
			holder.author.setText(map.get("mzAuthor"));
			String time = map.get("mzCreateTime");
			// mzCreateTime is turned into relative text through Utility; an empty value, or one
			// that fails to parse, is shown unchanged.
			if (!TextUtils.isEmpty(time)) {
				try {
					Date date = Utility.getDateFormat().parse(time);
					time = Utility.getTimeDiff(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			holder.time.setText(time);
		}
		
		// detach the recycled row's listener so it does not write into the previous item's map
		holder.checkBox.setOnCheckedChangeListener(null);
		// A missing flag or "false" means unchecked; any other string, not only "true", means
		// checked.
		String isChecked = map.get("isChecked");
    	if(isChecked == null || "false".equals(isChecked)){  
    		holder.checkBox.setChecked(false); 
    	}else{
    		holder.checkBox.setChecked(true); 
    	}
    	
    	 // The listener captures this row's map, so each toggle writes "true" or "false" back into
    	 // the data, where later binds and selectAll read it.
    	 holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    		 @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    			 map.put("isChecked", String.valueOf(isChecked));
    		 }
    	 });

		return convertView;
	}

	public boolean isChecking() {
		return isChecking;
	}

	/**
	 * Only stores the flag; the boxes change on the next bind, so call notifyDataSetChanged after
	 * it.
	 */
	public void setChecking(boolean isChecking) {
		this.isChecking = isChecking;
	}
	
	/**
	 * Writes the flag into every row map, then refreshes so the visible boxes are redrawn from the
	 * new values; with an empty list only the refresh runs.
	 */
	public void selectAll(boolean select){
		int size = allMap.size();
		for (int i = 0; i < size; i++) {
			Map<String, String> map = allMap.get(i);
				map.put("isChecked", String.valueOf(select));
		}
		
		notifyDataSetChanged();
	}

}
