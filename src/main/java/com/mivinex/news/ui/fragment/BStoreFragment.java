/*
 * Shows the folder's Info items in a grid that can be refreshed by pulling down and extended by
 * pulling up. A pull down asks for the first-page URL and a pull up asks for the page URL built
 * from pageNumber. Replies come through refreshInfoList, from the network, or refreshInfoCache,
 * from the cache, and both end in refreshAdapter. isDoMore, set before each request, decides there
 * whether the items are appended or replaced.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.StoreGridViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息列表界面，实现刷新和加载更多<br>
 * 
 */
public class BStoreFragment extends StoreAbstractFragmentInfoList {
    private static final String TAG = "FragmentNewsList";
    private GridView mGridView;
    private StoreGridViewAdapter mNewsGridViewAdapter;
    private PullToRefresh pullToRefresh;
    /**
     * The next page a pull-up asks for: it is reset to 1 on pull-down and the footer request uses
     * 1 then raises it to 2, and so on.
     */
    private int pageNumber = 1;
    /**
     * After a pull-down this is the reply's own list, so later appends are added to that same list
     * object.
     */
    private List<Info> mInfos = new ArrayList<Info>();
    private boolean offset = true;

    public int getContentViewId() {
        return R.layout.store_layout; // 设置对应的布局视图
    }

    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        // ------------------------------------刷新控件 设置
        pullToRefresh = new PullToRefresh(mRootView, folder);
        pullToRefresh.initPullToRefresh(true, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {

            @Override
            public void onHeaderRefresh() {
                pageNumber = 1;
                // Must be cleared before the request so the reply replaces the items instead of
                // being appended.
                pullToRefresh.setIsDoMore(false);
                startInfoListRequest(WSConfig.getAllNewsListInfoUrl(folder));
                // The header is marked complete right after the request is launched, not when the
                // reply arrives.
                pullToRefresh.onHeaderRefreshComplete();
                // Clears the load-all state so pulling up works again after a fresh first page.
                pullToRefresh.isLoadAll(false);
            }

            @Override
            public void onFooterRefresh() {
                pullToRefresh.setIsDoMore(true);
                startInfoListRequest(Utility.getPageUrl(WSConfig.getAllNewsListInfoUrl(folder), pageNumber));
                // Raised as soon as the request is sent, whatever its result.
                pageNumber++;
                pullToRefresh.onFooterRefreshComplete();
            }
        });

        mGridView = (GridView) mRootView.findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only shows a toast.
                Toast.makeText(context, "商品详情Toast", Toast.LENGTH_SHORT).show();
            }
        });

        mNewsGridViewAdapter = new StoreGridViewAdapter(context, mInfos, R.layout.store_gridview_item,
                        mRootView.findViewById(R.id.root_store));
        mGridView.setAdapter(mNewsGridViewAdapter);
    }

    /**
     * 刷新Adapter<br>
     */
    @Override
    protected void refreshInfoList(InfoList infoList) {
        refreshAdapter(infoList);
        // Network replies are also passed to saveData, while cache replies in refreshInfoCache are
        // not saved again.
        saveData(infoList);
    }

    /**
     * 刷新Adapter<br>
     */
    @Override
    public void refreshInfoCache(InfoCache cache) {
        // The cache can hold several lists, and this one is looked up by folder.
        InfoList infoList = cache.getInfoList(folder);
        if (infoList != null) {
            refreshAdapter(infoList);
        }
    }

    /**
     * 刷新Adapter<br>
     */
    private void refreshAdapter(InfoList infoList) {
        // An empty reply during a pull-up marks the grid fully loaded; during a pull-down nothing
        // changes and the old items stay.
        if (infoList.getInfos() != null && infoList.getInfos().size() > 0) {
            if (pullToRefresh.isDoMore()) {
                // ----------------------上拉加载刷新列表
                mInfos.addAll(infoList.getInfos());
            } else {
                // ----------------------下拉刷新列表
                mInfos = infoList.getInfos();
            }
            mNewsGridViewAdapter.setData(mInfos);
            mNewsGridViewAdapter.notifyDataSetChanged();
        } else {
            if (pullToRefresh.isDoMore()) {
                Utility.showToastInfo(context, "已全部加载！");
                pullToRefresh.onFooterRefreshComplete();
                pullToRefresh.isLoadAll(true);
            }
        }
    }

    /**
     * 接口错误处理<br>
     */
    @Override
    public void onRequestError(int exceptionType) {
        // Any error during a pull-up is treated as the end of the list before the base class
        // handles it.
        if (pullToRefresh.isDoMore()) {
            Utility.showToastInfo(context, "已全部加载！");
            pullToRefresh.onFooterRefreshComplete();
            pullToRefresh.isLoadAll(true);
        }
        super.onRequestError(exceptionType);
    }

}
