/*
 * Shows one category's video entries, with a banner header over the first entries and a grid of
 * the rest below it. getInitialRequest builds a search request for the category in folder.
 * onRequestSucess takes the first list from the result bundle, switches between the list and the
 * center info view, and passes the list on to refreshMapAdapter. refreshMapAdapter splits the list
 * into banner data and grid data, then sets a one-row adapter whose row holds the whole grid. The
 * banner's handler is paused and resumed with the fragment, and tapping a grid cell opens
 * LiveTelecastActivity with media type 1.
 */
package com.mivinex.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.adapter.ContentGridViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.HomeBannerLinearLayout;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 热门直播列表
 */
public class LiveHotListFragment extends AbstractFragmentInfoList {
    private final String TAG = "LiveHotListFragment";
    
    private ListView listView;
    private ReauestListAdapter adapter;
    private HomeBannerLinearLayout bannerLinearLayout;
    /**
     * Upper bound on banner entries; refreshMapAdapter lowers this field in place when a response
     * is shorter, and nothing raises it again, so a 2-entry response leaves it at 2.
     */
    private int BANNER_SIZE = 3;
    /**
     * Entries shown below the banner; it is cleared and refilled on each refresh, and the list
     * adapter holds the same list object.
     */
    private List<Map<String, String>> gridMap = new ArrayList<Map<String, String>>();
    private PullToRefresh pullToRefresh;
    private View mCenterInfoView;
    private TextView mCenterInfoText;
    
    @Override
    public int getContentViewId() {
        return R.layout.fragment_request_layout;
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requestList = new ArrayList<Request>();
        // A single search request; "lmId" takes the folder value, which is the category id
        // LiveFragment puts in the "folder" argument.
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
        request.put("siteId", "cmgd");
        request.put("lmId", folder);
        request.put("searchType", ConstValue.SearchType.vods.name());
        request.put("showType", "0");
        request.put("equipType", "terminal");
        requestList.add(request);
        return requestList;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request == null || resultData == null) {
            Utility.showToast(context, getString(R.string.get_empty_result));
            return;
        }
        // The result bundle is keyed by the request type as a string, and only the first element
        // of its parcelable list is used, cast to a list of string maps.
        List<Map<String, String>> infos = (List) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
        if (null == infos || 0 == infos.size()) {
            Utility.showToast(context, getString(R.string.get_empty_result));
            // A non-null adapter means data was shown before; in that case the earlier grid stays
            // and only the toast appears, otherwise the info view with its fixed message takes the
            // list's place.
            if (adapter == null) {
                listView.setVisibility(View.GONE);
                getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                getErrorMsgTextView().setText("暂无相关信息！");
            }
            return;
        }
        listView.setVisibility(View.VISIBLE);
        getErrorIndicatorLayout().setVisibility(View.GONE);
        refreshMapAdapter(infos);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        
        // TAG names this pull-to-refresh instance.
        pullToRefresh = new PullToRefresh(mRootView, TAG);
        pullToRefresh.initPullToRefresh(true, false);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            
            @Override
            public void onHeaderRefresh() {
                // Completion is signalled right after launching, not when the response arrives.
                launchRequest(getInitialRequest());
                pullToRefresh.onHeaderRefreshComplete();
            }
            
            @Override
            public void onFooterRefresh() {
                
            }
        });
        
        listView = (ListView) mRootView.findViewById(R.id.listView);
        mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
        mCenterInfoText = (TextView) mRootView.findViewById(R.id.center_info_text);
        // The banner becomes a list header here, before any adapter is set, which ListView on
        // older platform versions requires.
        bannerLinearLayout = new HomeBannerLinearLayout(context);
        listView.addHeaderView(bannerLinearLayout);
    }

    @Override
    public void refreshMapAdapter(List<Map<String, String>> map) {
        // Example: 5 entries give a banner of entries 0 to 2 and a grid of 2; 2 entries cut the
        // bound to 2, so both go to the banner and the grid is empty.
        if (map.size() <= BANNER_SIZE) {
            BANNER_SIZE = map.size();
        }
        List<Map<String, String>> bannerList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < BANNER_SIZE; i++) {
            bannerList.add(map.get(i));
        }
        bannerLinearLayout.setData(bannerList, getChildFragmentManager());
        // The banner entries are removed from the caller's own list, so the list passed in is
        // changed; what remains becomes the grid data.
        map.removeAll(bannerList);
        gridMap.clear();
        gridMap.addAll(map);
        // Setting a new adapter also marks that data has been shown, which onRequestSucess and
        // onRequestError check for.
        adapter = new ReauestListAdapter(context,gridMap);
        listView.setAdapter(adapter);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The banner is only created in initAllMembers, so the check covers lifecycle calls that
        // come before it exists.
        if(bannerLinearLayout != null){
                bannerLinearLayout.onPauseHandler();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(bannerLinearLayout != null){
            bannerLinearLayout.onResumeHandler();
        }
    }
    
    @Override
    public void onRequestError(int exceptionType) {
        // The list is hidden before the base handler shows its error state, then restored if an
        // earlier response already filled it.
        listView.setVisibility(View.GONE);
        super.onRequestError(exceptionType);
        if (adapter != null) {
            getErrorIndicatorLayout().setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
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

    private class ReauestListAdapter extends BaseAdapter {
        Context context;
        List<Map<String, String>> gridMap;

        public ReauestListAdapter(Context context, List<Map<String, String>> gridMap) {
            this.context = context;
            this.gridMap = gridMap;
        }

        @Override
        public int getCount() {
            // The list always has exactly one row, and that row's GridView shows every entry in
            // gridMap.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row is inflated anew on every call, without reusing convertView, so each call
            // builds a new grid and grid adapter.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_request_item, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridView);
            ContentGridViewAdapter adapter = new ContentGridViewAdapter(context, gridMap);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items come from ContentGridViewAdapter through getItemAtPosition and are
                    // used as string maps with "id" and "showUrl" keys.
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                    Intent intent = new Intent(ReauestListAdapter.this.context, LiveTelecastActivity.class);
                    intent.putExtra("mediaType", 1);
                    intent.putExtra("contentId", map.get("id"));
                    intent.putExtra("posterUrl", map.get("showUrl"));
                    ReauestListAdapter.this.context.startActivity(intent);
                }
            });
            return view;
        }
    }
}
