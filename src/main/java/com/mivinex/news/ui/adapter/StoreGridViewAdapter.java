/*
 * Fills grid cells for store entries from a list of Info objects. getView reuses a cell through a
 * ViewHolder on its tag, sets the title and description, sizes and loads the store image, and
 * makes both the image area and the title area open the detail screen for that entry. The layout
 * resource comes from the constructor, so the id lookups assume that layout contains the store
 * icon, title and description views.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.BMakingTeaAndStoreDetailActivity;
import com.mivinex.news.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class StoreGridViewAdapter extends BaseAdapter {
	private static final String TAG = "NewsListAdapter";
	private List<Info> infos;
	private LayoutInflater mLayoutInflater;
	private int layoutResource;
	private View view;
	private String mShowType;
	private Context context;
	
	/**
	 * resource must be nonzero. A 0 leaves layoutResource at its default of 0, and getView then
	 * passes that value to inflate.
	 */
	public StoreGridViewAdapter(Context pContext, List<Info> infos, int resource, View view){
		this.context = pContext;
		this.view = view;
		this.infos = infos;
		this.mLayoutInflater = LayoutInflater.from(pContext);
		if(resource!=0){
			layoutResource = resource;
		}
	}
	
	/**
	 * This only swaps the list reference; the caller must call notifyDataSetChanged before the
	 * grid redraws with the new data.
	 */
	public void setData(List<Info> infos){
		this.infos = infos;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells before data is set.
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
		ViewHolder viewHolder ;
		// With no cell to reuse, one is inflated from layoutResource and its views are cached on
		// the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(layoutResource, null);
			viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.image_store_icon);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.text_store_title);
			viewHolder.descriptTextView = (TextView) convertView.findViewById(R.id.text_store_descript);
			viewHolder.iconRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_store_icon);
			viewHolder.contentLinearLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_store_title);
			
			convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag(); 
        }
		
		// info is final so the click listeners below capture this position's entry. The listeners
		// are replaced on every bind, so a reused cell opens the entry it shows now and not an
		// earlier one.
		final Info info = infos.get(position);
		viewHolder.titleTextView.setText(info.getTitle());
		viewHolder.descriptTextView.setText(info.getDescription());
		
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 2, 0, 10);
		String imgUrl = info.getImg();
		Utility.displayImage(imgUrl,viewHolder.contentIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_gps_progress_bar);
		
		// Both click targets start the detail activity with a null id, showType roadStore and the
		// entry's detail URL, so tapping the image or the text does the same thing.
		viewHolder.iconRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreGridViewAdapter.this.context, BMakingTeaAndStoreDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", null);
				bundle.putString("showType", "roadStore");
				bundle.putString("url", info.getDetailUrl());
				intent.putExtras(bundle);
				StoreGridViewAdapter.this.context.startActivity(intent);
			}
		});
		viewHolder.contentLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreGridViewAdapter.this.context, BMakingTeaAndStoreDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", null);
				bundle.putString("showType", "roadStore");
				bundle.putString("url", info.getDetailUrl());
				intent.putExtras(bundle);
				StoreGridViewAdapter.this.context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	protected ArrayList<String> getPicture() {
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-12/a3a0721b9b6b6ee1db5ed5fd8c8ec873.jpg");
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-12/9b87529a3591b80574800425aeca2268.jpg");
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-19/d922bddd0496e556d79680c8472d0b61.jpg");
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-19/4144ef1c4f769384f22cedd20a701af5.jpg");
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-12/4d50248a97b6a54e9aa1a0d16496df38.jpg");
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-12/c26ccafe8dc97831265dba4631fd9b6d.jpg");
		arrayList.add("http://www.chong4.com.cn/img01/linshi/2015-01-19/e630cd378d1c7d6e3842f7f094a8c682.jpg");
		return arrayList;
	}
	
}
