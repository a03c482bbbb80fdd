/*
 * Shows a full-width popup with a breaking-news line and close, open and share actions, all driven
 * by a string map set through setNewMap. Tapping the text opens the detail page for the map's url
 * and id. Sharing needs title, poster and url, and every action dismisses the popup.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class BreakingNewsPopupWindow extends PopupWindow implements View.OnClickListener {

    private BreakingNewsInfo mNewsInfo;
    private Context mContext;
    private View mRootLayout;
    
    private View mClose;
    private TextView mInfo;
    private View mShare;
    
    /**
     * Keys read here are desc, url, id, title and poster. The map starts empty, so clicks before
     * setNewMap hit the empty-url toast or skip sharing.
     */
    private Map<String,String> newMap = new HashMap<String,String>();

    
    public class BreakingNewsInfo {
        String newsInfo;
        String newsId;
        String posterUrl;
        String detailUrl;
        String newsTitle;
    }
    
    public BreakingNewsPopupWindow(Context context) {
        mContext = context;
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.popupwindow_breaking_news, null);
        setContentView(mRootLayout);
        
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mRootLayout.setFocusable(true);
        mRootLayout.setFocusableInTouchMode(true);
        
        mFindViewById();
        init();

        setFocusable(true);
        setOutsideTouchable(true);
    }
    
    /**
     * The views are bound in the constructor, so mInfo is set by now and the displayed text
     * follows each new map; a map without desc leaves the text empty.
     */
    public void setNewMap(Map<String,String> map){
    	newMap = map;
    	if(mInfo!=null){
    		mInfo.setText(newMap.get("desc"));
    	}
    	
    }
    
    private void mFindViewById() {
        mClose = mRootLayout.findViewById(R.id.breaking_news_close);
        mInfo = (TextView) mRootLayout.findViewById(R.id.breaking_news_info);
        mShare = mRootLayout.findViewById(R.id.breaking_news_share);
    }
    
    private void init() {
        mClose.setOnClickListener(this);
        mInfo.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.breaking_news_close:
            dismiss();
            break;
        case R.id.breaking_news_info:
            // Both a missing url and an empty url fall to the toast instead of opening the page.
            if ((newMap.get("url")) != null && !"".equals(newMap.get("url"))) {
                Utility.intoDetailPage(mContext, newMap.get("url"),newMap.get("id"));
            } else {
                Utility.showToast(mContext,"新闻详情地址为空！");
            }
            dismiss();
            break;
        case R.id.breaking_news_share:
            // If any of the three values is missing nothing is shared, but the popup still closes.
            if (newMap.get("url")!=null&&newMap.get("title")!=null&&newMap.get("poster")!=null) {
                Utility.showShare(mContext, newMap.get("title"), newMap.get("poster"), newMap.get("url"));
            }
            dismiss();
            break;

        default:
            break;
        }
    }

    public void setBreakingNewsInfo(BreakingNewsInfo newsInfo) {
        mNewsInfo = newsInfo;
        
    }
    
    
    
}
