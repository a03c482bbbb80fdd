/*
 * Lists live channels for one category and starts playback when a channel is tapped. The request
 * is built by the base class. onRequestSucess takes the first list from the result bundle, chooses
 * between the list and the center info view, and passes the list to refreshMapAdapter, which hands
 * it to ChannelListViewAdapter. On a tap, the channel's stream source is looked up from the
 * adapter, with HD preferred over SD. LiveTelecastActivity is then started with media type 0 and
 * the channel's id, name, programme name and url. The adapter's item count tells the empty and
 * error paths whether earlier data is still on screen.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.adapter.ChannelListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveStreamtListFragment extends AbstractFragmentInfoList {
    private final String TAG = "LiveStreamtListFragment";
    
    private ChannelListViewAdapter mChannelListViewAdapter;
    private ListView mShowListView;
    private PullToRefresh pullToRefresh;
    /**
     * Holds the last non-empty channel list; it is the same list object that was passed to the
     * adapter, not a copy.
     */
    private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();
    private View mCenterInfoView;
    private TextView mCenterInfoText;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_reply;
    }
    
    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        mShowListView = (ListView) mRootView.findViewById(R.id.show_list);
        mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
        mCenterInfoText = (TextView) mRootView.findViewById(R.id.center_info_text);
        initViewOperate();
    }

    private void initViewOperate() {
        // The adapter is created and attached before any data arrives, so getCount is 0 until the
        // first non-empty response.
        mChannelListViewAdapter = new ChannelListViewAdapter(context);
        mShowListView.setAdapter(mChannelListViewAdapter);

        mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The values start empty, so a channel with neither an HD nor an SD source still
                // opens the activity, with an empty url.
                String channelId = "";
                String channelName = "";
                String programName = "";
                String channelUrl = "";
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                channelId = map.get("id");
                channelName = map.get("mzName");
                programName = map.get("epgName");
                // The adapter returns the stream sources for this position as a map keyed by
                // quality name; a null map leaves channelUrl empty.
                Map<String,Object> sourceMap = mChannelListViewAdapter.getZhiBoSource(position);
                // HD source is preferred over SD
                if(sourceMap != null){
                    if(sourceMap.containsKey("HD")){
                        ChannelListViewAdapter.ZhiBoSource zhiBoSource = (ChannelListViewAdapter.ZhiBoSource)sourceMap.get("HD");
                        channelUrl = zhiBoSource.liveUrl;
                    }else if(sourceMap.containsKey("SD")){
                        ChannelListViewAdapter.ZhiBoSource zhiBoSource = (ChannelListViewAdapter.ZhiBoSource)sourceMap.get("SD");
                        channelUrl = zhiBoSource.liveUrl;
                    }
                }
                Log.d("hezb","channelUrl======================"+channelUrl);
                intent.setClass(getActivity(), LiveTelecastActivity.class);
                intent.putExtra("mediaType", 0);
                intent.putExtra("contentId", channelId);
                intent.putExtra("channelUrl", channelUrl);
                intent.putExtra("channelName", channelName);
                intent.putExtra("programName", programName);
                startActivity(intent);
            }
        });
        
        // TAG names this pull-to-refresh instance.
        pullToRefresh = new PullToRefresh(mRootView, TAG);
        pullToRefresh.initPullToRefresh(true, false);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            
            @Override
            public void onHeaderRefresh() {
                launchRequest(getInitialRequest());
                pullToRefresh.onHeaderRefreshComplete();
            }
            
            @Override
            public void onFooterRefresh() {
                // Footer pulls load nothing and only close the indicator at once.
                pullToRefresh.onFooterRefreshComplete();
            }
        });
    }
    
    @Override
    public void refreshMapAdapter(List<Map<String, String>> map) {
        // Any exception while handing the list to the adapter is printed and swallowed, so the
        // previous channels stay on screen.
        try {
            // A null or empty list is ignored and the current channels are kept.
            if (map == null || (map != null && map.size() == 0)) {
                return;
            }
            allMap = map;
            Log.d("ml","channellist======================"+map);
            mChannelListViewAdapter.setData(allMap);
            mChannelListViewAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request == null || resultData == null) {
            Utility.showToast(context, getString(R.string.get_empty_result));
            return;
        }
        // The first element of the parcelable list stored under the request type key holds the
        // channel maps.
        List<Map<String, String>> infos = (List) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
        if (null == infos || 0 == infos.size()) {
            Utility.showToast(context, getString(R.string.get_empty_result));
            // The info view and its fixed message replace the list only when no channels have been
            // shown yet; otherwise the earlier list stays.
            if (mChannelListViewAdapter.getCount() == 0) {
                mShowListView.setVisibility(View.GONE);
                getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                getErrorMsgTextView().setText("暂无相关信息！");
            }
            return;
        }
        mShowListView.setVisibility(View.VISIBLE);
        getErrorIndicatorLayout().setVisibility(View.GONE);
        refreshMapAdapter(infos);
    }
    
    @Override
    public void onRequestError(int exceptionType) {
        // The list is hidden before the base handler runs and shown again if it already holds
        // channels.
        mShowListView.setVisibility(View.GONE);
        super.onRequestError(exceptionType);
        if (mChannelListViewAdapter.getCount() != 0) {
            getErrorIndicatorLayout().setVisibility(View.GONE);
            mShowListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getErrorIndicatorLayout() {
        return mCenterInfoView;
    }

    @Override
    public TextView getErrorMsgTextView() {
        return mCenterInfoText;
    }

    @Override
    public View getLoadingIndicatorView() {
        // The loading indicator is looked up in the root view on every call rather than kept in a
        // field.
        return mRootView.findViewById(R.id.info_loading);
    }
}
