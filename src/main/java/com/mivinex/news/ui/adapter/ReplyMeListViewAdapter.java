/*
 * Binds received comments, each a ReplyMeItemInfo, to rows that show the commenter's avatar, name
 * and time. The comment text is followed by the item's reply, set in a separate color. In manage
 * mode every row shows a check box, and its state lives in the item through setCheck. Selection
 * therefore survives row recycling, and selectAll can set every item at once. setChecking only
 * stores the flag, so the caller must refresh the list before boxes show or hide.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.data.model.ReplyMeItemInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.headimage.CircularImage;
import com.mivinex.news.utils.Utility;

import java.util.List;

/**
 * 收到评论列表适配器
 */
public class ReplyMeListViewAdapter extends BaseAdapter {
	
	/**
	 * Joins the comment to the reply text; the color span starts at the comment's end, so the
	 * divider is colored along with the reply.
	 */
	private static final String COMMNET_DIVIDER = " || @";
	
	private Context mContext;
	private List<ReplyMeItemInfo> mReplyMeList;
	private LayoutInflater mInflater;
	//管理态
	private boolean isChecking = false;
	
	/**
	 * The list is held by reference; selectAll and the check box listeners update the caller's
	 * items.
	 */
	public ReplyMeListViewAdapter(Context context, List<ReplyMeItemInfo> replyMeList) {
		mContext = context;
		mReplyMeList = replyMeList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads from it in that case.
		return mReplyMeList == null ? 0 : mReplyMeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReplyMeList == null ? 0 : mReplyMeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.reply_list_item, null);
			viewHolder.memberIcon = (CircularImage) convertView.findViewById(R.id.reply_item_member_icon);
			viewHolder.memberName = (TextView) convertView.findViewById(R.id.reply_item_member_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.reply_item_conent);
			viewHolder.time = (TextView) convertView.findViewById(R.id.reply_item_time);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.reply_item_checkbox);
			convertView.setTag(viewHolder);	
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Reads the list directly; getReply must be non-null for every item, since its name and
		// content are read without a check.
		final ReplyMeItemInfo replyMeItemInfo = mReplyMeList.get(position);
		Utility.displayImage(replyMeItemInfo.getMemberIcon(), viewHolder.memberIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
		viewHolder.memberName.setText(replyMeItemInfo.getMemberName());
		viewHolder.time.setText(replyMeItemInfo.getAddTime());
		
		String content = replyMeItemInfo.getContent();
		String myCommnet = replyMeItemInfo.getReply().getMemberName() + " : " + replyMeItemInfo.getReply().getContent();
		// Example: content "Nice" and a reply by member X saying "ok" give "Nice || @X : ok". The
		// span then runs from index 4 to the end, covering " || @X : ok".
		String showString = content + COMMNET_DIVIDER + myCommnet;
		SpannableStringBuilder builder = new SpannableStringBuilder(showString);
		ForegroundColorSpan replyColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.news_comment_list_content_content_reply));
		builder.setSpan(replyColor, content.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.content.setText(builder);
		
		// Every row gets a box in manage mode, with no per-item condition.
		if (isChecking) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		// 先移除旧监听，避免复用的视图改写上一条数据
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// The box state comes from the item, so a recycled view shows this row's selection and not
		// the last one bound to it.
		viewHolder.checkBox.setChecked(replyMeItemInfo.isCheck());
		
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The toggle is stored on the item, the same state that selectAll sets and the
				// caller reads.
				replyMeItemInfo.setCheck(isChecked);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Child views of one row, stored in the view's tag.
	 */
	class ViewHolder {
		CircularImage memberIcon;
		TextView memberName;
		TextView content;
		TextView time;
		ImageView praise;
		CheckBox checkBox;
	}

	public boolean isChecking() {
		return isChecking;
	}

	public void setChecking(boolean isChecking) {
		this.isChecking = isChecking;
	}
	
	/**
	 * Sets every item in the list, not only visible rows, then notifies so visible boxes redraw.
	 */
	public void selectAll(boolean select) {
		for (int i = 0; i < mReplyMeList.size(); i++) {
			mReplyMeList.get(i).setCheck(select);
		}
		notifyDataSetChanged();
	}
}
