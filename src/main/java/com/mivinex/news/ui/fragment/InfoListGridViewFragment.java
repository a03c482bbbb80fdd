/*
 * Shows a folder's Info items in a grid, paged with pull-down and load-more in the same way as the
 * plain list, and opens the player screen when an item is tapped. The grid's adapter and column
 * count are not set up in initAllMembers but on the first non-empty result, which the offset flag
 * tracks.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.InfoListGridViewAdapter;
import com.mivinex.news.ui.player.PlayerPageActivity;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.HeaderGridView;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class InfoListGridViewFragment extends AbstractFragmentInfoList {

    private static final String TAG = "FragmentNewsList";

    private HeaderGridView mGridView;
    private InfoListGridViewAdapter mNewsListAdapter;
    private PullToRefresh pullToRefresh;
    private int pageNumber = 1;
    private List<Info> mInfos = new ArrayList<Info>();

    /**
     * True until the first non-empty result has created the adapter. Later results only update the
     * data.
     */
    private boolean offset = true;

    @Override
    public int getContentViewId() {
        return R.layout.gridview_pull_to_refreshview;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        pullToRefresh = new PullToRefresh(mRootView, folder);
        pullToRefresh.initPullToRefresh(true, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNumber = 1;
                pullToRefresh.setIsDoMore(false);
                startInfoListRequest(WSConfig.getAllNewsListInfoUrl(folder));
                pullToRefresh.onHeaderRefreshComplete();
                pullToRefresh.isLoadAll(false);
            }

            @Override
            public void onFooterRefresh() {
                pullToRefresh.setIsDoMore(true);
                // Sends the current pageNumber and then raises it, so after a pull-down the first
                // load-more asks for page 1.
                startInfoListRequest(Utility.getPageUrl(WSConfig.getAllNewsListInfoUrl(folder), pageNumber));
                pageNumber++;
                pullToRefresh.onFooterRefreshComplete();
            }
        });
        mGridView = (HeaderGridView) mRootView.findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Info info = (Info) parent.getItemAtPosition(position);
                // A tap opens PlayerPageActivity and passes the item's detail URL as
                // "detailUrlPath".
                Intent intent = new Intent(context, PlayerPageActivity.class);
                intent.putExtra("detailUrlPath", info.getDetailUrl());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public List<Request> getInitialRequest() {
        List<Request> requests = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST);
        request.put("urlPath", WSConfig.getAllNewsListInfoUrl(folder));
        requests.add(request);
        return requests;
    }

    @Override
    protected void refreshInfoList(InfoList infoList) {
        int size1 = 0;
        if (infoList.getImgs() != null) {
            size1 = infoList.getImgs().size();
        }

        // A missing or empty page during load-more marks the grid as fully loaded. Before any
        // non-empty result the grid has no adapter at all.
        if (infoList.getInfos() == null || (infoList.getInfos() != null && infoList.getInfos().size() <= 0)) {

            if (pullToRefresh.isDoMore()) {
                Utility.showToastInfo(context, "已全部加载！");
                pullToRefresh.onFooterRefreshComplete();
                pullToRefresh.isLoadAll(true);
            }
        } else {
            if (pullToRefresh.isDoMore()) {
                mInfos.addAll(infoList.getInfos());
            } else {
                mInfos = infoList.getInfos();
            }
            if (offset) {
                // The first non-empty result builds the adapter from that page. The grid uses 2
                // columns, or 1 when showType is "1".
                mNewsListAdapter = new InfoListGridViewAdapter(getActivity(), infoList.getInfos(), showType);
                mGridView.setNumColumns(2);
                if ("1".equals(showType)) {
                    mGridView.setNumColumns(1);
                }
                mGridView.setAdapter(mNewsListAdapter);
                offset = false;
            } else {
                mNewsListAdapter.setData(mInfos);
                mNewsListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onRequestError(int exceptionType) {
        if (pullToRefresh.isDoMore()) {
            Utility.showToastInfo(context, "已全部加载！");
            pullToRefresh.onFooterRefreshComplete();
            pullToRefresh.isLoadAll(true);
        }
        super.onRequestError(exceptionType);
    }


}
