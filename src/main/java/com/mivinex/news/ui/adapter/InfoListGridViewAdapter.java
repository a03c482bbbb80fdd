/*
 * Binds Info items to grid cells that show a title and an optional poster image. The show type
 * given at construction applies to every cell. It selects either a large play button with one
 * resize setting, or a middle play button with cleared backgrounds and a different resize setting.
 */
package com.mivinex.news.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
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

/**
 * Info列表网格适配器
 * 
 */
public class InfoListGridViewAdapter extends BaseAdapter {
	private static final String TAG = "NewsListAdapter";
	private LayoutInflater mLayoutInflater;
	private List<Info> infos;
	/**
	 * Compared against "1"; any other value, null included, takes the middle-button style.
	 */
	private String mShowType;
	
	public InfoListGridViewAdapter(Activity pContext, List<Info> infos, String showType) {
		this.infos = infos;
		this.mLayoutInflater = LayoutInflater.from(pContext);
		this.mShowType = showType;
	}

	public void setData(List<Info> infos){
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells until data is set.
		return infos == null? 0:infos.size();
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
		ViewHolder viewHolder=null;
		// Views are found once per inflated cell and kept in the holder tag, so recycled cells
		// skip the lookups.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.infolist_gridview_item, null);
			viewHolder.posterImageView=(ImageView)convertView.findViewById(R.id.item_image);
			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.item_title);
		
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}

		Info info = infos.get(position);
		
		viewHolder.titleTextView.setText(info.getTitle());
		// A null or empty image URL hides the poster and its play button; an image shows them again
		// on a recycled row.
		if(TextUtils.isEmpty(info.getImg())){
			viewHolder.posterImageView.setVisibility(View.GONE);
			convertView.findViewById(R.id.play_btn_large).setVisibility(View.GONE);
			convertView.findViewById(R.id.play_btn_middle).setVisibility(View.GONE);
		}else {
			viewHolder.posterImageView.setVisibility(View.VISIBLE);
			String itemImgUrl = info.getImg();

			// With "1" the poster is resized with a first argument of 1, otherwise with 2. This
			// keeps the image size matched to the chosen play button.
			if ("1".equals(mShowType)) {
				convertView.findViewById(R.id.play_btn_large).setVisibility(View.VISIBLE);
				Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.posterImageView, 1, 0, 2);
			}else{
				convertView.findViewById(R.id.play_btn_middle).setVisibility(View.VISIBLE);
				// Both backgrounds are cleared in this style and stay cleared on recycled cells;
				// the show type is fixed for the adapter, so no cell needs them restored.
				convertView.findViewById(R.id.rootView).setBackground(null);
				convertView.findViewById(R.id.rootViewTwo).setBackground(null);
				Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.posterImageView, 2, 0, 2);
			}
			Utility.displayImage(itemImgUrl, viewHolder.posterImageView, null, 0);
		}
		
		return convertView;
	}
	
}
