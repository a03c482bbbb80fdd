/*
 * Binds the user's own videos, one string map per row, to rows that show a status header, a title,
 * a relative time and a poster. It also has a manage mode in which a check box appears on rows
 * whose map has an ifSelect key. getView recycles rows through a ViewHolder kept in the view's
 * tag. It shows the status header only where showStatus changes from the row above. Check box
 * changes are written straight into the row's map as "1" or "0". setChecking and selectAll change
 * that shared state, then call notifyDataSetChanged so visible rows are rebound.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的视频主页视频列表适配器
 */
public class MyVideoListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Row maps read by key: mzName, updateTime, showUrl, showStatus and ifSelect; getView's
	 * listener and selectAll write ifSelect in place, so the caller's list sees each selection.
	 */
	private List<Map<String, String>> mMakingInfos;
	private LayoutInflater mInflater;
	//管理态
	private boolean isChecking = false;
	
	public MyVideoListViewAdapter(Context context, List<Map<String, String>> makingInfos) {
		mContext = context;
		mMakingInfos = makingInfos;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
		return mMakingInfos == null ? 0 : mMakingInfos.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return mMakingInfos == null ? null : mMakingInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// A row is inflated only when there is no view to recycle; its children are looked up once
		// and cached in the tag for later binds.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myvideo_list_item, null);
			viewHolder.state = (TextView) convertView.findViewById(R.id.myvideo_item_state_tv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.myvideo_item_title_tv);
			viewHolder.poster = (ImageView) convertView.findViewById(R.id.myvideo_item_poster_iv);
			viewHolder.duration = (TextView) convertView.findViewById(R.id.myvideo_item_duration_tv);
			viewHolder.time = (TextView) convertView.findViewById(R.id.myvideo_item_time_tv);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.myvideo_item_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final Map<String, String> map = getItem(position);
		
		// In manage mode the box shows only for rows whose map contains ifSelect at all, whatever
		// its value; outside manage mode it is always hidden.
		if (isChecking) {
			if (map.containsKey("ifSelect")) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		// Headers group consecutive rows by status: row 0 always gets one, and a later row gets
		// one only when its showStatus differs from the row above. For example, statuses 100, 100,
		// 200 give headers on rows 0 and 2. Every row after the first needs a non-null showStatus,
		// because equals is called on it.
		if (position == 0) {
			getState(viewHolder.state, position);
		} else {
			if (getItem(position).get("showStatus").equals(getItem(position-1).get("showStatus"))) {
				viewHolder.state.setVisibility(View.GONE);
			} else {
				getState(viewHolder.state, position);
			}
		}
		
		viewHolder.title.setText(map.get("mzName"));
		
		// A parseable updateTime becomes Utility.getTimeDiff's text plus the suffix 发布; an empty,
		// null or unparseable value is shown as it came.
		String time = map.get("updateTime");
		if (!TextUtils.isEmpty(time)) {
			try {
				Date date = Utility.getDateFormat().parse(time);
				time = Utility.getTimeDiff(date) + "发布";
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		viewHolder.time.setText(time);
		
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.poster, 4, 0, 1);
		String posterUrl = map.get("showUrl");
		// An empty poster URL clears the recycled row's image.
		if (!TextUtils.isEmpty(posterUrl)) {
			Utility.displayImage(posterUrl, viewHolder.poster, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed);
		} else {
			Utility.displayImage(null, viewHolder.poster, null, 0);
		}
		
		// 先移除旧监听，避免复用的视图改写上一条数据
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Only the exact value "1" checks the box; "0", any other value or a missing key leaves it
		// unchecked.
		String ifSelect = map.get("ifSelect");
		if ("1".equals(ifSelect)) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		
		// The listener captures this row's map, so a toggle updates the same data that selectAll
		// and the caller read.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					map.put("ifSelect", "1");
				} else {
					map.put("ifSelect", "0");
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Sets the header text and color from the row's showStatus and makes it visible: 100 shows 审核中
	 * with color_cccccc, 200 shows 审核未通过 with color_e24040, and any other value, including null,
	 * shows 已发布 with color_cccccc.
	 */
	private void getState(TextView textView, int position) {
		String status = getItem(position).get("showStatus");
		if ("100".equals(status)) {
			textView.setText("审核中");
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
		} else if ("200".equals(status)) {
			textView.setText("审核未通过");
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(mContext.getResources().getColor(R.color.color_e24040));
		}  else {
			textView.setText("已发布");
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
		}
	}
	
	/**
	 * Child views of one row, stored in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView state;
		TextView title;
		ImageView poster;
		TextView duration;
		TextView time;
		CheckBox checkBox;
	}

	public boolean isChecking() {
		return isChecking;
	}

	/**
	 * Rebinding after the switch makes check boxes appear or disappear on all visible rows at
	 * once.
	 */
	public void setChecking(boolean isChecking) {
		this.isChecking = isChecking;
		notifyDataSetChanged();
	}
	
	/**
	 * Only rows that already have an ifSelect key change, to "1" or "0"; rows without the key stay
	 * out of selection. The list must be non-null here, since it is read without a check.
	 */
	public void selectAll(boolean select){
		for (int i = 0; i < mMakingInfos.size(); i++) {
			if(mMakingInfos.get(i).containsKey("ifSelect")) {
				if (select) {
					mMakingInfos.get(i).put("ifSelect", "1");
				} else {
					mMakingInfos.get(i).put("ifSelect", "0");
				}
			}
		}
		notifyDataSetChanged();
	}
}
