/*
 * Binds task entries, each a map of strings, to list rows. Each row shows a job name, a
 * description, and a thumbnail sized through Utility and loaded from the "thumbImg" value. Views
 * are looked up once per inflated row and cached in the holder tag.
 */
package com.mivinex.news.ui.adapter;

import android.app.Activity;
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
 * 任务详情列表适配器
 *
 */
public class MakingTaskListAdapter extends BaseAdapter {
	private static final String TAG = "NewsListAdapter";
	private LayoutInflater mLayoutInflater;
	private List<Map<String, String>> allMap;

	public MakingTaskListAdapter(Activity pContext, List<Map<String, String>> allMap) {
		this.allMap = allMap;
		this.mLayoutInflater = LayoutInflater.from(pContext);
	}

	/**
	 * Only the list reference is replaced; the list redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<Map<String, String>> allMap){
		this.allMap = allMap;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before data is set.
		return allMap == null? 0:allMap.size();
	}

	@Override
	public Object getItem(int position) {
		return allMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.list_item_info, null);
			viewHolder.posterImageView=(ImageView)convertView.findViewById(R.id.item_poster);

			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.item_title);
			viewHolder.contentTextView=(TextView)convertView.findViewById(R.id.item_content);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}

		// An absent key returns null from the map, which leaves the matching text empty on this
		// row.
		Map<String, String> info = allMap.get(position);
		viewHolder.titleTextView.setText(info.get("jobName"));
		viewHolder.contentTextView.setText(info.get("jobDesc"));
		// The thumbnail is resized on every bind, so a recycled row gets the same size as a
		// freshly inflated one.
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.posterImageView, 3,0,1);
		Utility.displayImage(info.get("thumbImg"), viewHolder.posterImageView, null,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
		return convertView;
	}

}
