/*
 * Binds string-map rows to the my_video_list_item layout. Each row shows a member's icon, name and
 * relative time, plus a video poster and title from the map. The owner line comes from a single
 * stored value, not from the row, so every row shows the same owner. A ViewHolder in each view's
 * tag lets recycled rows skip view lookups.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PraiseMyVideoListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Map<String, String>> mInfos;
	private LayoutInflater mInflater;
	
	public PraiseMyVideoListViewAdapter(Context context, List<Map<String, String>> praiseMyVideoInfos) {
		mContext = context;
		mInfos = praiseMyVideoInfos;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem's null result never reaches getView.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return mInfos == null ? null : mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_video_list_item, null);
			viewHolder.pmemberIcon = (ImageView) convertView.findViewById(R.id.video_item_member_icon);
			viewHolder.pmemberName = (TextView) convertView.findViewById(R.id.video_item_member_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.video_item_time);
			viewHolder.videoPoster = (ImageView) convertView.findViewById(R.id.video_item_poster);
			viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_item_title);
			viewHolder.memberName = (TextView) convertView.findViewById(R.id.video_item_owner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each field below is overwritten or cleared on every bind, so a recycled row does not
		// keep the previous row's text or images.
		Map<String, String> map = getItem(position);
		
		// The poster is resized with the same arguments as the own-video list before its image is
		// loaded.
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.videoPoster, 4, 0, 1);
		String posterUrl = map.get("haibao");
		// An empty poster or icon URL clears the recycled row's image.
		if (!TextUtils.isEmpty(posterUrl)) {
			Utility.displayImage(posterUrl, viewHolder.videoPoster, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed);
		} else {
			Utility.displayImage(null, viewHolder.videoPoster, null, 0);
		}
		
		String userIcon = map.get("memberIcon");
		if (!TextUtils.isEmpty(userIcon)) {
			// The member icon uses its own drawable resource in the last argument, distinct from
			// the poster's.
			Utility.displayImage(userIcon, viewHolder.pmemberIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
		} else {
			Utility.displayImage(null, viewHolder.pmemberIcon, null, 0);
		}
		
		viewHolder.pmemberName.setText(map.get("memberName"));
		
		// createTime becomes Utility.getTimeDiff's text with no suffix; an empty, null or
		// unparseable value is shown unchanged.
		String time = map.get("createTime");
		if (!TextUtils.isEmpty(time)) {
			try {
				Date date = Utility.getDateFormat().parse(time);
				time = Utility.getTimeDiff(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		viewHolder.time.setText(time);
		
		viewHolder.videoTitle.setText(map.get("mzName"));
		// The owner text is 拍客： followed by what Utility.getString returns for user_nick_name with
		// an empty default. With nothing stored, each row reads just 拍客：.
		viewHolder.memberName.setText("拍客：" + Utility.getString("user_nick_name", ""));
		
		return convertView;
	}

	/**
	 * Child views of one row, kept in its tag.
	 */
	class ViewHolder {
		ImageView pmemberIcon;
		TextView pmemberName;
		TextView time;
		ImageView videoPoster;
		TextView videoTitle;
		TextView memberName;
		
	}
	
}
