/*
 * Binds string-map rows to the my_video_list_item layout. Each row shows a commenter's icon, name,
 * relative time and comment, plus a video poster, title and author line. Every row has a reply
 * button that opens CommnetDialogActivity. The button's listener captures the row's map, so the
 * dialog receives the memberName, mzId and id of the row bound at that moment.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.headimage.CircularImage;
import com.mivinex.news.ui.activity.CommnetDialogActivity;
import com.mivinex.news.utils.Utility;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的视频收到的评论列表适配器
 */
public class ReplyMyVideoListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Map<String, String>> mInfos;
	private LayoutInflater mInflater;
	
	public ReplyMyVideoListViewAdapter(Context context, List<Map<String, String>> replyMyVideoInfos) {
		mContext = context;
		mInfos = replyMyVideoInfos;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, which keeps getItem's null result out of getView.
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
			viewHolder.memberIcon = (CircularImage) convertView.findViewById(R.id.video_item_member_icon);
			viewHolder.memberName = (TextView) convertView.findViewById(R.id.video_item_member_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.video_item_conent);
			viewHolder.time = (TextView) convertView.findViewById(R.id.video_item_time);
			viewHolder.reply = (TextView) convertView.findViewById(R.id.video_item_reply);
			viewHolder.poster = (ImageView) convertView.findViewById(R.id.video_item_poster);
			viewHolder.title = (TextView) convertView.findViewById(R.id.video_item_title);
			viewHolder.owner = (TextView) convertView.findViewById(R.id.video_item_owner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// final so the reply listener, rebuilt on each bind, reads this row's map.
		final Map<String, String> map = getItem(position);
		viewHolder.memberName.setText(map.get("memberName"));
		
		// createTime becomes Utility.getTimeDiff's text; an empty, null or unparseable value is
		// shown as given.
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
		
		viewHolder.title.setText(map.get("mzName"));
		// String concatenation turns a missing mzAuthor into the text 拍客：null.
		viewHolder.owner.setText("拍客：" + map.get("mzAuthor"));
		
		// The icon is loaded only for a non-empty URL; otherwise displayImage is not called for
		// this row.
		String userIcon = map.get("memberIcon");
		if (!TextUtils.isEmpty(userIcon)) {
			Utility.displayImage(userIcon, viewHolder.memberIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
		}
		
		// Resizes the poster with the same arguments as the other video lists before any image
		// load.
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.poster, 4, 0, 1);
		
		String posertUrl = map.get("haibao");
		// As with the icon, an empty haibao value skips the image call entirely.
		if (!TextUtils.isEmpty(posertUrl)) {
			Utility.displayImage(posertUrl, viewHolder.poster, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed);
		}
		
		// The reply button is made visible on every bind, since this adapter always offers a
		// reply.
		viewHolder.reply.setVisibility(View.VISIBLE);
		viewHolder.reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Extras passed to the dialog: mReplyName holds the commenter's name, and mzId and
				// id come from the row. The activity is started from the context given to the
				// constructor.
				Intent intent = new Intent(mContext, CommnetDialogActivity.class);
				intent.putExtra("mReplyName", map.get("memberName"));
				intent.putExtra("mzId", map.get("mzId"));
				intent.putExtra("id", map.get("id"));
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.content.setText(map.get("content"));
		return convertView;
	}
	
	/**
	 * Cached child views of one row, covering the commenter, comment, reply button and video
	 * parts.
	 */
	class ViewHolder {
		CircularImage memberIcon;
		TextView memberName;
		TextView content;
		TextView time;
		TextView reply;
		ImageView poster;
		TextView title;
		TextView owner;
	}
}
