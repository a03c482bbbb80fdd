/*
 * Shows the live channel list, and whether it requests anything depends on the isOnLine flag set
 * through the constructor. When the flag is true, getInitialRequest shows the list and returns a
 * single channel-list request. When it is false, getInitialRequest hides the loading and list
 * views, shows the center info message and returns null. onRequestSucess reads a serialized
 * ChannelInfo from the result bundle and shows the info message when it is missing or empty.
 * Otherwise it stores the channel list and attaches the adapter to the list view again.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.RequestLiveFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.ChannelInfo;
import com.mivinex.news.data.model.ChannelItemInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.ChannelListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class LiveTelecastListFragment extends RequestLiveFragment {

    /**
     * Used with isOnLine to name the pull-to-refresh instance, e.g. "livetelecast.list" followed
     * by "true" or "false".
     */
    private final String folder = "livetelecast.list";
    private ChannelListViewAdapter mChannelListViewAdapter;
    private ListView mShowListView;
    private PullToRefresh pullToRefresh;
    private List<ChannelItemInfo.Channel> mChannelList = new ArrayList<ChannelItemInfo.Channel>();
    /**
     * Stays false when the no-argument constructor is used, so such an instance never sends a
     * request.
     */
    private boolean isOnLine = false;
    private View mCenterInfoView;
    private TextView mCenterInfoText;
    
    public LiveTelecastListFragment() {
    }

    /**
     * The flag exists only in this field and is not stored in the fragment's arguments; an
     * instance the framework recreates through the no-argument constructor starts with false.
     */
    public LiveTelecastListFragment(boolean isOnLine){
        this.isOnLine = isOnLine;
    }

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
        // The list view is given the adapter field as it stands at this point.
        mShowListView.setAdapter(mChannelListViewAdapter);

        mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
        
        pullToRefresh = new PullToRefresh(mRootView, folder + isOnLine);
        pullToRefresh.initPullToRefresh(true, false);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            
            @Override
            public void onHeaderRefresh() {
                launchRequest(getInitialRequest());
                pullToRefresh.onHeaderRefreshComplete();
            }
            
            @Override
            public void onFooterRefresh() {
                pullToRefresh.onFooterRefreshComplete();
            }
        });
    }

    @Override
    public List<Request> getInitialRequest() {

        List<Request> requestList = new ArrayList<Request>();

        // In online mode the list is shown before the request is sent, so the info view from an
        // earlier offline state is cleared.
        if (isOnLine) {
            mShowListView.setVisibility(View.VISIBLE);
            getErrorIndicatorLayout().setVisibility(View.GONE);
            Request request = new Request(ITvRequestFactory.REQUEST_TYPE_CHANNEL_LIST);
            requestList.add(request);
        } else {
            getLoadingIndicatorView().setVisibility(View.GONE);
            mShowListView.setVisibility(View.GONE);
            getErrorIndicatorLayout().setVisibility(View.VISIBLE);
            getErrorMsgTextView().setText("暂无相关信息！");
            // When offline, the method returns null rather than an empty list.
            requestList = null;
        }

        return requestList;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // Only a null result bundle is checked here before request.getRequestType() is called.
        if (resultData == null) {
            Utility.showToast(context, "获取直播频道信息失败");
            return;
        }
        // The result is stored under the request type as a string and read as a serialized
        // ChannelInfo.
        ChannelInfo channelInfo = (ChannelInfo) resultData.getSerializable(request.getRequestType() + "");
        // A missing ChannelInfo and an empty channel list lead to the same toast and info view,
        // and this happens even if channels were shown before.
        if (channelInfo == null || channelInfo.getData().getdList().size() == 0) {
            Utility.showToast(context, "获取直播频道信息失败");
            mShowListView.setVisibility(View.GONE);
            getErrorIndicatorLayout().setVisibility(View.VISIBLE);
            getErrorMsgTextView().setText("暂无相关信息！");
            return;
        }
        // The channel list from the response is kept in mChannelList, and the adapter field is
        // then set on the list view again.
        mChannelList = channelInfo.getData().getdList();
        mShowListView.setAdapter(mChannelListViewAdapter);
    }
    
    @Override
    public void onRequestError(int exceptionType) {
        // The list is hidden before the base error handling; nothing here restores it afterwards.
        mShowListView.setVisibility(View.GONE);
        super.onRequestError(exceptionType);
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
        return mRootView.findViewById(R.id.info_loading);
    }
}
