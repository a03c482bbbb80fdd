/*
 * Binds participant entries, each a map of strings, to list rows. Each row shows the member name,
 * a title, a relative update time, and one image sized through Utility and loaded from the
 * "showUrl" value. Views are looked up once per inflated row and cached in the holder tag.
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
 * 任务详情参与者适配器
 * 
 */
public class MakingTaskJionListAdapter extends BaseAdapter {
	private static final String TAG = "NewsListAdapter";
	private LayoutInflater mLayoutInflater;
	private List<Map<String, String>> allMap;

	public MakingTaskJionListAdapter(Activity pContext, List<Map<String, String>> allMap) {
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
		// A null list counts as empty, so the list shows no rows before data is set.
		return allMap == null? 0:allMap.size();
	}

	@Override
	public Object getItem(int position) {
		return allMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not follow its entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.making_task_jion_list_item, null);
			viewHolder.contentIcon=(ImageView)convertView.findViewById(R.id.image_making_task_jion_item_content);

			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.text_making_task_jion_item_title);
			viewHolder.authorTextView=(TextView)convertView.findViewById(R.id.text_making_task_jion_src_item_author);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.text_making_task_jion_item_time);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}

		// Keys that are absent return null from the map, which leaves the matching text empty. The
		// time text is passed through Utility.getDimTime before it is shown.
		Map<String, String> info = allMap.get(position);
		viewHolder.authorTextView.setText(info.get("memberName"));
		viewHolder.titleTextView.setText(info.get("mzName"));
		viewHolder.timeTextView.setText(Utility.getDimTime(info.get("updateTime")));
		// The image is resized on every bind, including recycled rows, so its size never depends
		// on which row the view came from.
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 4,0,1);
		Utility.displayImage(info.get("showUrl"), viewHolder.contentIcon, null, 
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
		return convertView;
	}


}
