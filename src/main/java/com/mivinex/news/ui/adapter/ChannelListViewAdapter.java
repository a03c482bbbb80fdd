/*
 * Backs a live-channel list in which each row shows a channel name, a logo, the current
 * programme's name, its HH:mm start and end, and a progress bar for how far the clock is into that
 * window. setData stores the row maps and at once runs formatValue. formatValue parses each row's
 * "zbSource" JSON array into a map from source type to ZhiBoSource and keeps it in zhiboSourceList
 * at the same index, so getZhiBoSource(position) matches the row. getView reads only the string
 * maps; the parsed sources are for callers.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节目单:channel + ip,电视频道名称，当前播出的SEP名称，起止时间，播放进度条。
 */
public class ChannelListViewAdapter extends BaseAdapter {

	private final String TAG = "ChannelListViewAdapter";
	private Context mContext;
	private LayoutInflater mInflater;

	private List<Map<String, String>> allMap;
	/**
	 * Holds one map per row, indexed like allMap, and stays null until setData is given a
	 * non-empty list.
	 */
	private Map<String, Object>[] zhiboSourceList;

	private JsonParser jsonParser;

	private Gson gson;

	/**
	 * Parses and formats hour and minute only, so every Date it yields falls on the same base day
	 * and times can be subtracted directly.
	 */
	private SimpleDateFormat showformat = new SimpleDateFormat("HH:mm");

	public ChannelListViewAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		jsonParser = new JsonParser();
		gson = new Gson();
	}

	public void setData(List<Map<String, String>> allMap) {
		this.allMap = allMap;
		formatValue();
	}

	@Override
	public int getCount() {
		return allMap == null ? 0 : allMap.size();
	}

	@Override
	public Object getItem(int position) {
		return allMap == null ? null : allMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.live_telecast_item, null);
			holder.channelName = (TextView) convertView
					.findViewById(R.id.live_telecast_channel_name_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.live_telecast_channel_time_tv);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.live_telecast_poster_iv);
			holder.programName = (TextView) convertView
					.findViewById(R.id.live_telecast_program_tv);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.live_telecast_progress_pb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = allMap.get(position);
		holder.channelName.setText(map.get("mzName"));
		// ipTV直播图标
		Utility.displayImage(map.get("logoUrl"), holder.poster, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
		holder.time.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.programName.setVisibility(View.VISIBLE);
		// The range text is set only when both ends exist; otherwise a recycled view keeps its
		// earlier text.
		if(map.get("startTime")!=null&&map.get("endTime")!=null){
			holder.time.setText(map.get("startTime")+" — "+map.get("endTime"));
		}
		holder.programName.setText(map.get("epgName"));
		try {
			// A missing or malformed time makes parse throw; the catch below absorbs it and leaves
			// the bar at its previous value.
			Date start = showformat.parse(map.get("startTime"));
			Date end = showformat.parse(map.get("endTime"));
			
			Date current = new Date(System.currentTimeMillis());
			// Formatting now through the same HH:mm format and parsing it back puts it on the same
			// base day as start and end, dropping the date and the seconds.
			String curTime = showformat.format(current); 
			
			long currentProgress = showformat.parse(curTime).getTime() - start.getTime();
			long duration = end.getTime() - start.getTime();
			// This is the percent elapsed: for a 20:00 to 21:00 slot at 20:15 it is
			// 900000*100/3600000 = 25. A zero-length slot divides by zero, which the catch also
			// absorbs.
			int progress = (int) (currentProgress * 100 / duration);
			holder.progressBar.setProgress(progress);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView channelName;
		TextView time;
		TextView programName;
		ImageView poster;
		ProgressBar progressBar;
	}

	/**
	 * Gson target for one element of the "zbSource" array, filled from the JSON keys that match
	 * its field names.
	 */
	public class ZhiBoSource {
		public String type;
		public String moveUrl;
		public String liveUrl;
		public String path;
		public String code;
		public String name;
	}

	private void formatValue() {
		if (allMap == null || allMap.size() == 0) {
			return;
		}
		try {
			// Any parse failure jumps to the catch and ends the loop, so later slots stay null
			// while earlier ones stay filled.
			zhiboSourceList = new Map[allMap.size()];
			for (int i = 0; i < allMap.size(); i++) {
				JsonElement jsonElement = jsonParser.parse(allMap.get(i).get(
						"zbSource"));
				JsonArray jsonArray = jsonElement.getAsJsonArray();
				Map<String, Object> map = new HashMap<String, Object>();
				for (JsonElement ele : jsonArray) {
					JsonObject jsonObject = ele.getAsJsonObject();
					// Entries are keyed by each element's "type", so a repeated type keeps the
					// last element.
					map.put(jsonObject.get("type").getAsString(),
							gson.fromJson(jsonObject, ZhiBoSource.class));
				}
				zhiboSourceList[i] = map;
			}
		} catch (Exception e) {
			Log.d(TAG, "json format error!");
		}
	}

	/**
	 * Callers must first have passed a non-empty list to setData, because the array is created
	 * only there and is null before that.
	 */
	public Map<String, Object> getZhiBoSource(int position) {
		return zhiboSourceList[position];
	}
}
