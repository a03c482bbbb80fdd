/*
 * Binds a list of string maps, one per item, to list rows that show the author, time, title,
 * description and images, and sets up each row's controls. getView fills a recycled row through
 * its holder, then the dealWith helpers set click handlers and the starting icon states from that
 * item's map. Collection and praise clicks flip the "ifCollect" or "ifPraise" flag in the same map
 * straight away and send an add or remove request through the request manager; the reply only
 * shows a toast. Detail clicks open LiveTelecastActivity and comment clicks open
 * CommentListActivity. The maps belong to the caller's list, so flag changes made here are visible
 * to whoever holds that list.
 */
package com.mivinex.news.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.CommentListActivity;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 制茶
 */
public class MakingTeaListAdapter extends BaseAdapter {
    private static final String TAG = "MakingTeaListAdapter";
    /**
     * Backing list supplied by the caller. getView reads each element as a HashMap, and click
     * handlers write its "ifCollect" and "ifPraise" entries.
     */
    private List<Map<String, String>> allMap;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Built from the activity context. All four add and remove requests go through it.
     */
    private ITVRequestManager mRequestManager;
    /**
     * Only the praise requests use this field. addCollection and delCollection build local
     * requests instead.
     */
    private Request mRequest;

    /**
     * The Activity is kept as the Context that click handlers use to start screens and show
     * toasts.
     */
    public MakingTeaListAdapter(Activity context,
                                          List<Map<String, String>> allMap) {
        this.context = context;
        this.allMap = allMap;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRequestManager = ITVRequestManager.from(context);
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for visible rows to
     * rebind, and a null list makes getCount return 0.
     */
    public void setData(List<Map<String, String>> allMap) {
        this.allMap = allMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row looks up all its child views once and stores them in its tag. Recycled rows
        // reuse that holder, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.making_tea_list_item,
                    null);
            viewHolder.userImageView = (ImageView) convertView.findViewById(R.id.image_making_tea_author_icon);
            viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.text_making_tea_author_name);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.text_making_tea_time);

            viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.image_making_tea_content);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.text_making_tea_title);
            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.text_making_tea_descript);

            viewHolder.collectionImageView = (ImageView) convertView.findViewById(R.id.image_making_tea_collection);
            viewHolder.likeImageView = (ImageView) convertView.findViewById(R.id.image_making_tea_like);
            viewHolder.commentImageView = (ImageView) convertView.findViewById(R.id.image_making_tea_comment);
            viewHolder.shareImageView = (ImageView) convertView.findViewById(R.id.image_making_tea_share);

            viewHolder.iconRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_making_tea_icon);
            viewHolder.contentLinearLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_making_tea_title);
            viewHolder.line = convertView.findViewById(R.id.linear_layout_line);
            viewHolder.commentCount =(TextView) convertView.findViewById(R.id.image_making_tea_comment_num);
            viewHolder.textView =(TextView) convertView.findViewById(R.id.image_making_tea_like_num);
            viewHolder.view=convertView.findViewById(R.id.image_making_tea_like_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The separator is hidden on the first row only. Both branches are needed because a
        // recycled row may come from either kind of position.
        if(position == 0){
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // The cast requires each list element to be a HashMap. Any other Map implementation throws
        // ClassCastException here.
        final HashMap<String, String> map = (HashMap<String, String>) allMap
                .get(position);

        viewHolder.authorTextView.setText(map.get("memberName"));
        viewHolder.titleTextView.setText(map.get("mzName"));
        viewHolder.contentTextView.setText(map.get("mzDesc"));
        //时间，需要时间转换
        String time = map.get("updateTime");
        // updateTime goes to Utility.getDimTime as stored, even when it is null.
        viewHolder.timeTextView.setText(Utility.getDimTime(time));
        Utility.displayImage(map.get("memberIcon"), viewHolder.userImageView, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
        Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 1, 0, 8);
        Utility.displayImage(map.get("showUrl"), viewHolder.contentIcon, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed_night);
        //转到详情
        dealWithGoToDeail(viewHolder,  map);
        // Every handler is set again on each bind, not only at inflation. A recycled row must act
        // on the map of its new position, and the listeners capture that map.
        dealWithShare(viewHolder);
        dealWithCollection(viewHolder, map);
        // The comment handler needs only the count string and the item id, not the whole map.
        dealWithComment(viewHolder, map.get("commentNum"), map.get("id"));
        dealWithPraise(viewHolder, map);
        return convertView;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return allMap == null ? 0 : allMap.size();
    }

    @Override
    public Object getItem(int position) {
        return allMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with its item after setData or
        // reordering.
        return position;
    }
    /**
     * The icon area and the title block open the same detail screen. Each sends media type 2, the
     * item id as contentId and the "showUrl" value as posterUrl.
     */
    private void dealWithGoToDeail(ViewHolder viewHolder, final HashMap<String, String> map){
        viewHolder.iconRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveTelecastActivity.class);
                intent.putExtra("mediaType", 2);
                intent.putExtra("contentId",map.get("id"));
                intent.putExtra("posterUrl",map.get("showUrl"));
                context.startActivity(intent);
            }
        });
        viewHolder.contentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveTelecastActivity.class);
                intent.putExtra("mediaType", 2);
                intent.putExtra("contentId",map.get("id"));
                intent.putExtra("posterUrl",map.get("showUrl"));
                context.startActivity(intent);
            }
        });
    }
    /**
     * Sharing does not depend on the item. Every row calls Utility.shareApp with the adapter's
     * context.
     */
    private void dealWithShare(ViewHolder viewHolder){
        viewHolder.shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.shareApp(context);
            }
        });
    }

    /**
     * A missing or "0" ifCollect means not collected. A click flips the flag in the map before the
     * server replies, so a later rebind shows the new state whatever the reply says. Example:
     * ifCollect null shows the normal drawable; a click shows the other drawable, calls
     * addCollection and stores "1"; a second click calls delCollection and stores "0".
     */
    private void dealWithCollection(ViewHolder viewHolder, final HashMap<String, String> map){
        if("0".equals(map.get("ifCollect")) || map.get("ifCollect") == null) {
            viewHolder.collectionImageView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
        }else{
            viewHolder.collectionImageView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night);
        }
        viewHolder.collectionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the map at click time, not taken from the bind, so
                // repeated clicks on the same row alternate.
                if(!"0".equals(map.get("ifCollect")) && map.get("ifCollect") != null) {
                    v.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
                    delCollection(map);
                    map.put("ifCollect", "0");
                } else {
                    v.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night);
                    addCollection(map);
                    map.put("ifCollect", "1");
                }
            }
        });
    }

    private void dealWithComment(ViewHolder viewHolder, String commentNums, final String id){
        // When commentNums is null or empty, the count label keeps whatever text and visibility
        // the recycled row already had.
        if (!TextUtils.isEmpty(commentNums)) {

            int commentNum = 0;

            // An unparsable count is logged and stays 0, which hides the label.
            try {
                commentNum = Integer.parseInt(commentNums);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (commentNum != 0) {
                // Counts above 999 are capped. "1500" shows "999+", while "42" shows the received
                // string "42".
                if(commentNum > 999){
                    viewHolder.commentCount.setText("999+");
                }else{
                    viewHolder.commentCount.setText(commentNums);
                }
                viewHolder.commentCount.setVisibility(View.VISIBLE);
            }else{
                viewHolder.commentCount.setVisibility(View.GONE);
            }
        }
        viewHolder.commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CommentListActivity.class);
                // The comment screen gets only the item id, under the key mzId.
                intent.putExtra("mzId", id);
                context.startActivity(intent);
            }
        });

    }

    private void dealWithPraise(ViewHolder viewHolder, final HashMap<String, String> map){
        String praiseNum =map.get("praiseNum");
        final String id = map.get("id");
        // The praise group is shown only when the stored "user_is_login" flag is true. The like
        // click listener below is set in both cases.
        if (Utility.getBoolean("user_is_login", false)) {
            viewHolder.view.setVisibility(View.VISIBLE);
            // The same rule as for collection applies: null or "0" means not praised.
            if("0".equals(map.get("ifPraise"))||map.get("ifPraise")==null){
                viewHolder.likeImageView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
            }else{
                viewHolder.likeImageView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector_night);
            }
            // The praise count follows the comment-count rules. Empty leaves the label unchanged,
            // unparsable or 0 hides it, and anything above 999 shows "999+".
            if (!TextUtils.isEmpty(praiseNum)) {

                int num = 0;

                try {
                    num = Integer.parseInt(praiseNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (num != 0) {
                    if(num > 999){
                        viewHolder.textView.setText("999+");
                    }else{
                        viewHolder.textView.setText(praiseNum);
                    }
                    viewHolder.textView.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.textView.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.view.setVisibility(View.GONE);
        }
        viewHolder.likeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with collection, the flag in the map flips at once, whatever the server later
                // answers.
                if (!"0".equals(map.get("ifPraise"))&&map.get("ifPraise")!=null) {
                    v.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
                    onVideoPraiseCancel(id, map);
                    map.put("ifPraise", "0");
                } else {
                    v.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector_night);
                    onVideoPraise(id, map);
                    map.put("ifPraise", "1");
                }
            }
        });


    }
    /**
     * Sends request type 56 with the stored "user_id" as userId, or "" when none is stored. The
     * item id goes in as mzId.
     */
    protected void addCollection(final HashMap<String, String> map) {
        String id = map.get("id");
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_COLLECT);
        request.put("userId", Utility.getString("user_id", ""));
        request.put("mzId", id);
        mRequestManager.execute(request, new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // Success means the result bundle holds the int 1 under the request type written
                // as a string. A null bundle or any other value shows the failure toast.
                if (resultData != null && resultData.getInt(request.getRequestType()+"") == 1) {
                    Utility.showToast(context, "收藏成功！");
                } else {
                    Utility.showToast(context, "收藏失败！");
                }
            }

            // Data, custom and connection errors show no toast, and the flag already flipped in
            // the map stays as it is.
            @Override
            public void onRequestDataError(Request request) {
            }

            @Override
            public void onRequestCustomError(Request request, Bundle resultData) {
            }

            @Override
            public void onRequestConnectionError(Request request, int statusCode) {
            }
        });
    }

    /**
     * Works like addCollection but uses the delete-collection request type. It sends the same
     * userId and mzId, applies the same success check, and also shows nothing on errors.
     */
    protected void delCollection(final HashMap<String, String> map) {
        String id = map.get("id");
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DEL_COLLECT);
        request.put("userId", Utility.getString("user_id", ""));
        request.put("mzId", id);
        mRequestManager.execute(request, new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (resultData != null && resultData.getInt(request.getRequestType()+"") == 1) {
                    Utility.showToast(context, "取消收藏成功！");
                } else {
                    Utility.showToast(context, "取消收藏失败！");
                }
            }

            @Override
            public void onRequestDataError(Request request) {
            }

            @Override
            public void onRequestCustomError(Request request, Bundle resultData) {
            }

            @Override
            public void onRequestConnectionError(Request request, int statusCode) {
            }
        });
    }
    /**
     * Sends the add-praise request with the stored user id ("" if none) and the item id as mzId.
     * Unlike the collection requests, every error callback also shows the failure toast.
     */
    private void onVideoPraise(String id, final HashMap<String, String> map) {

        // Overwrites mRequest, so the field holds the most recent praise or cancel-praise request.
        mRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_PRAISE);
        mRequest.put("userId", Utility.getString("user_id", ""));
        mRequest.put("mzId", id);

        mRequestManager.execute(mRequest, new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (resultData != null
                        && resultData.getInt(request.getRequestType() + "") == 1) {
                    Utility.showToast(context, "点赞成功！");
                } else {
                    Utility.showToast(context, "点赞失败！");
                }
            }

            @Override
            public void onRequestDataError(Request request) {
                Utility.showToast(context, "点赞失败！");
            }

            @Override
            public void onRequestCustomError(Request request, Bundle resultData) {
                Utility.showToast(context, "点赞失败！");
            }

            @Override
            public void onRequestConnectionError(Request request, int statusCode) {
                Utility.showToast(context, "点赞失败！");
            }
        });
    }

    /**
     * The cancel counterpart of onVideoPraise, using the delete-praise request type. It has the
     * same parameters and success check, and shows a failure toast on every error path.
     */
    private void onVideoPraiseCancel(String id, final HashMap<String, String> map) {

        mRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DEL_PRAISE);
        mRequest.put("userId",Utility.getString("user_id",""));
        mRequest.put("mzId", id);
        mRequestManager.execute(mRequest, new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {

                if (resultData != null
                        && resultData.getInt(request.getRequestType() + "") == 1) {
                    Utility.showToast(context, "取消点赞成功！");
                } else {
                    Utility.showToast(context, "取消点赞失败！");
                }

            }

            @Override
            public void onRequestDataError(Request request) {
                Utility.showToast(context, "取消点赞失败！");
            }

            @Override
            public void onRequestCustomError(Request request, Bundle resultData) {
                Utility.showToast(context, "取消点赞失败！");
            }

            @Override
            public void onRequestConnectionError(Request request, int statusCode) {
                Utility.showToast(context, "取消点赞失败！");
            }
        });
    }

}
