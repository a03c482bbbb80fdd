/*
 * Binds a list of string maps to rows that show a title, a description, a cover image and a video
 * marker. A tap on either the icon area or the title area opens a detail page for that row.
 * setData only swaps the list reference and does not notify, so the caller must call
 * notifyDataSetChanged for the change to show.
 */
package com.mivinex.news.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.List;
import java.util.Map;

public class NorthLatitudeListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, String>> allMap;
	private LayoutInflater mLayoutInflater;

	public NorthLatitudeListAdapter(Activity pContext, List<Map<String, String>> allMap) {
		super();
		this.context = pContext;
		this.allMap = allMap;
		this.mLayoutInflater = LayoutInflater.from(pContext);
	}
	
	public void setData(List<Map<String, String>> allMap) {
        this.allMap = allMap;
    }

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView read the list directly and rely on this
		// count.
		return allMap == null ? 0 : allMap.size();
	}

	@Override
	public Object getItem(int i) {
		return allMap.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflation and view lookups happen only for a new row; recycled rows reuse the holder
			// from the tag.
			convertView = mLayoutInflater.inflate(R.layout.north_latitude_list_item, null);
			viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.image_north_latitude_content);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.text_north_latitude_title);
			viewHolder.descriptTextView = (TextView) convertView.findViewById(R.id.text_north_latitude_descript);
			viewHolder.iconRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_north_latitude_icon);
			viewHolder.contentLinearLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_north_latitude_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The map is final so both click listeners, which are rebuilt on every bind, open the item
		// bound now, even after the view is recycled for another position.
		final Map<String, String> map = allMap.get(position);
		viewHolder.titleTextView.setText(map.get("mzName"));
		viewHolder.descriptTextView.setText(map.get("mzDesc"));
		
		// A null or empty video value makes the marker INVISIBLE rather than GONE, so it keeps its
		// space and the row layout does not shift between rows. The marker is looked up by id on
		// each bind.
		if(map.get("video") == null ||"".equals(map.get("video"))) {
			convertView.findViewById(R.id.image_north_latitude_video).setVisibility(View.INVISIBLE);
		} else {
			convertView.findViewById(R.id.image_north_latitude_video).setVisibility(View.VISIBLE);
		}
		
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 1, 0, 1);
		// titleImg is passed even when null or empty; how that case is drawn depends on
		// Utility.displayImage.
		Utility.displayImage(map.get("titleImg"), viewHolder.contentIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed_night);
		
		// The icon and title areas get identical listeners, each passing the row's detailHref and
		// id to Utility.intoDetailPage.
		viewHolder.iconRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.intoDetailPage(context, map.get("detailHref"),map.get("id"));
			}
		});
		
		viewHolder.contentLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.intoDetailPage(context, map.get("detailHref"),map.get("id"));
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row; the video marker is not among them.
	 */
	class ViewHolder {
		ImageView contentIcon;
		TextView titleTextView;
		TextView descriptTextView;
		RelativeLayout iconRelativeLayout;
		LinearLayout contentLinearLayout;
	}
	
}
