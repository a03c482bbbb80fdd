/*
 * Shows a paged list of Info items for one folder. The first request loads the folder's news-list
 * URL, pull-down reloads it, and load-more requests numbered pages of that URL. Each InfoList
 * result replaces or extends mInfos, depending on the pull-to-refresh isDoMore flag, and is passed
 * to the adapter. Tapping a row opens its detail page.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.InfoListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class InfoListFragment extends AbstractFragmentInfoList {

    private static final String TAG = "FragmentNewsList";

    private ListView mNewsListView;
    private List<Info> mInfos = new ArrayList<Info>();
    private InfoListAdapter mNewsListAdapter;
    private PullToRefresh pullToRefresh;
    /**
     * Page to request on the next load-more. It is sent first and then raised, so after a
     * pull-down the next load-more asks for page 1 and the one after for page 2.
     */
    private int pageNumber = 1;

    @Override
    public int getContentViewId() {
        return R.layout.news_listitem;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        pullToRefresh = new PullToRefresh(mRootView, folder);
        pullToRefresh.initPullToRefresh(true, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Pull-down reloads the plain folder URL and clears load-more state, so the result
                // replaces mInfos.
                pageNumber = 1;
                pullToRefresh.setIsDoMore(false);
                startInfoListRequest(WSConfig.getAllNewsListInfoUrl(folder));
                pullToRefresh.onHeaderRefreshComplete();
                pullToRefresh.isLoadAll(false);
            }

            @Override
            public void onFooterRefresh() {
                pullToRefresh.setIsDoMore(true);
                // Utility.getPageUrl builds the paged form of the folder URL from the current
                // pageNumber.
                startInfoListRequest(Utility.getPageUrl(WSConfig.getAllNewsListInfoUrl(folder), pageNumber));
                pageNumber++;
                pullToRefresh.onFooterRefreshComplete();
            }
        });
        mNewsListView = (ListView) mRootView.findViewById(R.id.listView);
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Info info = (Info) parent.getItemAtPosition(position);
                // Opens the detail page with the row's detail URL and target.
                Utility.intoDetailPage(getActivity(), info.getDetailUrl(),info.getTarget());
            }
        });

        mNewsListAdapter = new InfoListAdapter(getActivity(), mInfos,showType);
        mNewsListView.setAdapter(mNewsListAdapter);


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

        // A missing or empty page during load-more marks the list as fully loaded. During a
        // pull-down it leaves the list as it is.
        if (infoList == null || infoList.getInfos() == null || infoList.getInfos().size() == 0) {
            if (pullToRefresh.isDoMore()) {
                Utility.showToastInfo(context, "已全部加载！");
                pullToRefresh.onFooterRefreshComplete();
                pullToRefresh.isLoadAll(true);
            }
        } else {
            if (pullToRefresh.isDoMore()) {
                mInfos.addAll(infoList.getInfos());
            } else {
                // A pull-down makes mInfos refer to the new list, so setData is called every time
                // to give the adapter the current list.
                mInfos = infoList.getInfos();
            }
            mNewsListAdapter.setData(mInfos);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestError(int exceptionType) {
        // An error during load-more ends paging just as an empty page does, and then the parent's
        // handling runs.
        if (pullToRefresh.isDoMore()) {
            Utility.showToastInfo(context, "已全部加载！");
            pullToRefresh.onFooterRefreshComplete();
            pullToRefresh.isLoadAll(true);
        }

        super.onRequestError(exceptionType);
    }


}
