/*
 * Shows a list of comment entries, each one a string map. A row shows the commenter's icon and
 * name, a relative time, the item's poster, title and author line, and the comment text. getView
 * reuses inflated rows through ViewHolder and fills them from getItem. The mzType value decides
 * whether the play button shows and which author prefix is used.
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
import com.mivinex.news.headimage.CircularImage;
import com.mivinex.news.utils.Utility;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyCommentVideoListViewAdapter extends BaseAdapter{

    /**
     * Held by reference. A null list is treated as empty by both getCount and getItem.
     */
    private List<Map<String,String>> mInfos;
    private LayoutInflater mInflater;
    private Context mContext;

    public MyCommentVideoListViewAdapter(Context context, List<Map<String, String>> replyMyVideoInfos) {
        mContext = context;
        mInfos = replyMyVideoInfos;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Map<String,String> getItem(int position) {
        return mInfos == null ? null : mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        CircularImage memberIcon;
        TextView memberName;
        TextView content;
        TextView title;
        TextView owner;
        TextView time;
        ImageView poster;
        View playView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_video_list_item, null);
            holder.memberIcon = (CircularImage) convertView.findViewById(R.id.video_item_member_icon);
            holder.memberName = (TextView) convertView.findViewById(R.id.video_item_member_name);
            holder.content = (TextView) convertView.findViewById(R.id.video_item_conent);
            holder.time = (TextView) convertView.findViewById(R.id.video_item_time);
            holder.poster = (ImageView) convertView.findViewById(R.id.video_item_poster);
            holder.title = (TextView) convertView.findViewById(R.id.video_item_title);
            holder.owner = (TextView) convertView.findViewById(R.id.video_item_owner);
            holder.playView = convertView.findViewById(R.id.video_play_btn_small);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // getItem returns null only when mInfos is null, and then getCount is 0, so no row is
        // requested.
        Map<String,String> map = getItem(position);

        holder.memberName.setText(map.get("memberName"));
        String memberIcon = map.get("memberIcon");
        // An empty or null icon URL loads nothing and clears the recycled row's icon.
        if(!TextUtils.isEmpty(memberIcon)) {
            Utility.displayImage(memberIcon, holder.memberIcon,null,0);
        } else {
            Utility.displayImage(null, holder.memberIcon, null, 0);
        }
        //时间需要做时间转换
        String time = map.get("createTime");
        // createTime is parsed with Utility's date format and replaced by Utility.getTimeDiff's
        // result. If parsing fails, the raw string is shown; a null or empty time shows no text.
        if(!TextUtils.isEmpty(time)) {
            try {
                Date date = Utility.getDateFormat().parse(time);
                time = Utility.getTimeDiff(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.time.setText(time);
        holder.title.setText(map.get("mzName"));
        Utility.resizeImageViewForGridViewDependentOnScreenSize(holder.poster, 4, 0, 1);
        String posterUrl = map.get("haibao");
        // The poster URL comes from the "haibao" key and is loaded with a placeholder drawable.
        Utility.displayImage(posterUrl,holder.poster,null,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed);
        holder.content.setText(map.get("content"));
        String type = map.get("mzType");
        // Only mzType "3" hides the small play button and uses the 作者 prefix. Any other value,
        // null included, shows the button and uses the 拍客 prefix. Both branches set both views
        // because the row may be recycled.
        if("3".equals(type)){
            holder.playView.setVisibility(View.GONE);
            holder.owner.setText("作者："+map.get("mzAuthor"));
        }else {
            holder.playView.setVisibility(View.VISIBLE);
            holder.owner.setText("拍客："+map.get("mzAuthor"));
        }
        return convertView;
    }
}
