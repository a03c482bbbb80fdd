/*
 * Binds a list of Info to rows showing the picture, title, source and a time string from
 * Utility.getDimTime. The show type fixed at construction picks the row layout and the sizing
 * values handed to Utility.resizeImageViewForGridViewDependentOnScreenSize; setData swaps the list
 * while the show type stays. Rows are recycled through a ViewHolder in the view tag.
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

/**
 * Info列表适配器
 * A show type of "1" gives each row a large picture above its text; any other value a small
 * picture beside it.
 */
public class InfoListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Info> infos;
	/**
	 * Fixed for the adapter's life, so every row uses the same layout; that is what lets a
	 * recycled row be reused without checking which layout it came from.
	 */
	private String mShowType;

	public InfoListAdapter(Activity pContext, List<Info> infos, String showType) {
		this.infos = infos;
		this.mLayoutInflater = LayoutInflater.from(pContext);
		this.mShowType = showType;
	}

	/**
	 * Only swaps the list reference; the caller calls notifyDataSetChanged.
	 */
	public void setData(List<Info> infos) {
		this.infos = infos;
	}

	@Override
	public int getCount() {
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
		ViewHolder viewHolder;
		// The comparison is written as "1".equals, so a null show type simply selects the small
		// layout.
		boolean large = "1".equals(mShowType);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(large ? R.layout.info_list_adapter_item_large
					: R.layout.info_list_adapter_item, null);
			viewHolder.posterImageView = (ImageView) convertView.findViewById(R.id.info_item_image);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.info_item_title);
			viewHolder.srcTextView = (TextView) convertView.findViewById(R.id.info_item_source);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.info_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Info info = infos.get(position);
		viewHolder.titleTextView.setText(info.getTitle());
		viewHolder.srcTextView.setText(info.getSource());
		viewHolder.timeTextView.setText(Utility.getDimTime(info.getAddTime()));
		// Runs on every bind, not only on inflation; the large layout passes 1 and 2, the small
		// one 3 and 11, with 0 between them.
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.posterImageView, large ? 1 : 3, 0, large ? 2 : 11);
		Utility.displayImage(info.getImg(), viewHolder.posterImageView, null,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
		return convertView;
	}
}
