/*
 * Shows a home feed for one folder: a banner for the first story, a short head list of the next
 * few stories, a footer strip of "making" items, and the full story list below. getInitialRequest
 * sends a news search and a making search. onRequestSucess routes each result by request type into
 * refreshMapAdapter or refreshMakingAdapter, and each of those also saves the data. Pull-down
 * refresh replaces the story list and the footer's load-more appends to it, with the
 * pull-to-refresh isDoMore flag deciding which. Cached data fills the same views through
 * refreshInfoCache and refreshHomeMakingCache. "More" taps in the footer views are passed to the
 * OnHomeMoreListener.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.HomeFocusListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.HomeFocusInfoLinearLayout;
import com.mivinex.news.ui.view.HomeMakingLinearLayout;
import com.mivinex.news.ui.view.HomeStoreLinearLayout;
import com.mivinex.news.ui.view.MyListView;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFocusListFragment extends AbstractFragmentInfoList {

    private static final String TAG = "FragmentNewsList";
    private PullToRefresh pullToRefresh;
    private HomeFocusListAdapter mHeadListAdapter;
    private HomeFocusListAdapter mNewsListAdapter;
    private MyListView mHeadListView;
    private ListView mNewsListView;
    private HomeFocusInfoLinearLayout viewBannerHead;
    private HomeStoreLinearLayout viewStoreFooter;
    private HomeMakingLinearLayout viewMakingFooter;
    /**
     * Page of the news search to load next. Pull-down resets it to 1, and each load-more raises it
     * before it is sent, so the first load-more asks for page "2".
     */
    private int pageNumber = 1;
    private List<Map<String, String>> listMap;
    /**
     * Every story loaded so far. Both adapters are built on this list, and refreshAdapter replaces
     * or extends it.
     */
    private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();

    private OnHomeMoreListener listener;
    /**
     * Largest number of making items shown in the footer, and the page size sent in the making
     * request.
     */
    private int MAKING_SIZE = 3;

    @Override
    public int getContentViewId() {


        return R.layout.home_focus_list;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        pullToRefresh = new PullToRefresh(mRootView, folder);
        pullToRefresh.initPullToRefresh(true, false);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A pull-down starts again from page 1 and clears the load-more state, so
                // refreshAdapter replaces allMap instead of appending.
                pageNumber = 1;
                pullToRefresh.setIsDoMore(false);
                launchRequest(getInitialRequest());
                pullToRefresh.onHeaderRefreshComplete();
                pullToRefresh.isLoadAll(false);
            }

            @Override
            public void onFooterRefresh() {
                // Setting isDoMore before the request makes the result append to allMap, and makes
                // an empty result or an error mark the list as fully loaded.
                pullToRefresh.setIsDoMore(true);
                pageNumber++;
                launchRequest(getInitialRequest(pageNumber + ""));
                pullToRefresh.onFooterRefreshComplete();
            }
        });
        mNewsListView = (ListView) mRootView.findViewById(R.id.listView);

        // The head list holds the banner as its header and the making strip as its footer, and the
        // whole head list is itself the header row of the main list, so they all scroll as one.
        mHeadListView = (MyListView) inflater.inflate(R.layout.my_head_listview, null);

        viewBannerHead = new HomeFocusInfoLinearLayout(context);
        viewStoreFooter = new HomeStoreLinearLayout(context);
        viewMakingFooter = new HomeMakingLinearLayout(context);

        // Both footer views forward their "more" tap with its lmId; with no listener set, the tap
        // does nothing.
        viewStoreFooter.setOnStoreMoreListener(new HomeStoreLinearLayout.OnStoreMoreListener() {
            @Override
            public void onCallBack(String lmId) {
                if (listener != null) {
                    listener.onCallBack(lmId);
                }
            }
        });
        viewMakingFooter.setOnMakingMoreListener(new HomeMakingLinearLayout.OnMakingMoreListener() {
            @Override
            public void onCallBack(String lmId) {
                if (listener != null) {
                    listener.onCallBack(lmId);
                }
            }
        });

        mHeadListView.addHeaderView(viewBannerHead);
        mHeadListView.addFooterView(viewMakingFooter);
        mNewsListView.addHeaderView(mHeadListView);


        mHeadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> info = (Map<String, String>) parent.getItemAtPosition(position);
                // Row 0 of the head list is the banner header view, so it opens the banner's own
                // story and not a row from the data map.
                if (position == 0) {
                    Utility.intoDetailPage(getActivity(), viewBannerHead.getDetailUrl(), viewBannerHead.getNewsId());
                } else {
                    Utility.intoDetailPage(getActivity(), info.get("detailHref"), info.get("id"));
                }
            }
        });

        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> info = (Map<String, String>) parent.getItemAtPosition(position);
                Utility.intoDetailPage(getActivity(), info.get("detailHref"), info.get("id"));
            }
        });


        mNewsListAdapter = new HomeFocusListAdapter(getActivity(), allMap);
        mHeadListAdapter = new HomeFocusListAdapter(getActivity(), allMap);
        mHeadListView.setAdapter(mHeadListAdapter);
        mNewsListView.setAdapter(mNewsListAdapter);

    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requests = new ArrayList<Request>();
        // News search for this folder; its result comes back under REQUEST_TYPE_GET_SEARCH and
        // goes to refreshMapAdapter.
        Request requestHome = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
        requestHome.put("siteId", "cmgd");
        requestHome.put("lmId", folder);
        requestHome.put("searchType", ConstValue.SearchType.news.name());
        requests.add(requestHome);

        // built but not added to the request list
        Request requestStore = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST);
        requestStore.put("urlPath", WSConfig.getAllNewsListInfoUrl("roadStore"));

        // Making search limited to MAKING_SIZE items; its result goes to refreshMakingAdapter.
        Request requestMaking = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_HOME_MAKING);
        requestMaking.put("siteId", "cmgd");
        requestMaking.put("searchType", ConstValue.SearchType.paike.name());
        requestMaking.put("status", "6");
        requestMaking.put("showFields", "jobId,updateTime,bfUrl,mzDesc,mzName,showUrl,collectNum,collectUids,commentNum,commentUids,praiseUids,praiseNum,source,memberId,memberName,memberIcon");
        requestMaking.put("pageSize", String.valueOf(MAKING_SIZE));
        requests.add(requestMaking);
        return requests;
    }


    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request == null || resultData == null) {
            return;
        }
        switch (request.getRequestType()) {
            case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH:
                // The result Bundle is keyed by the request type as a string, and the list of maps
                // is the first element of that parcelable list.
                List<Map<String, String>> mapList = (List<Map<String, String>>) (resultData.getParcelableArrayList(String.valueOf(request.getRequestType())).get(0));
                if (mapList != null) {
                    refreshMapAdapter(mapList);
                }
                break;

            case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_HOME_MAKING:
                List<Map<String, String>> makingList = (List<Map<String, String>>) (resultData.getParcelableArrayList(String.valueOf(request.getRequestType())).get(0));
                if (makingList != null) {
                    refreshMakingAdapter(makingList);
                }
                break;
            case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
                InfoList infoList = (InfoList) resultData.
                        getSerializable(String.valueOf(request.getRequestType()));
                if (infoList != null) {
                    refreshInfoList(infoList);
                }
                break;
        }

    }

    private void refreshMakingAdapter(List<Map<String, String>> mapList) {
        // An empty or null making list leaves the footer as it is and saves nothing.
        if (mapList == null || mapList.size() == 0) {
        } else {
            // The footer shows at most MAKING_SIZE items. With 5 items it shows the first 3, but
            // all 5 are still saved.
            if (mapList.size() <= MAKING_SIZE) {
                viewMakingFooter.refreshAdapter(mapList);
            } else if (mapList.size() > MAKING_SIZE) {
                viewMakingFooter.refreshAdapter(mapList.subList(0, MAKING_SIZE));
            }
            saveHomeMakingData(mapList);
        }
    }

    @Override
    protected void refreshHomeMakingCache(InfoCache infoCacheHomeMaking) {
        // Cached making items are stored under "HomePack" and trimmed to MAKING_SIZE in the same
        // way as a live result.
        List<Map<String, String>> mapList = infoCacheHomeMaking.getListMap("HomePack");
        if (mapList == null || mapList.size() == 0) {

        } else {
            if (mapList.size() <= MAKING_SIZE) {
                viewMakingFooter.refreshAdapter(mapList);
            } else if (mapList.size() > MAKING_SIZE) {
                viewMakingFooter.refreshAdapter(mapList.subList(0, MAKING_SIZE));
            }
        }
    }

    @Override
    protected void refreshHomeStoreCache(InfoCache infoCache) {
        InfoList infoList = infoCache.getInfoList("roadStore");
        int size = 0;
        if (infoList.getInfos() != null) {
            size = infoList.getInfos().size();
        }

    }

    @Override
    protected void refreshInfoList(InfoList infoList) {
        int size = 0;
        if (infoList.getInfos() != null) {
            size = infoList.getInfos().size();
        }
    }

    @Override
    public void refreshInfoCache(InfoCache infoCache) {

        // A cache that is missing or empty for fileFolder leaves the current list untouched.
        List<Map<String, String>> mapList = infoCache.getListMap(fileFolder);
        if (mapList == null || mapList.size() == 0) {

        } else {
            this.listMap = mapList;
            refreshAdapter();
        }
    }

    @Override
    public void refreshMapAdapter(List<Map<String, String>> mapList) {
        this.listMap = mapList;
        refreshAdapter();
        // The list is shown first and then saved, so the next start can fill the view from the
        // cache.
        saveData(mapList);

    }


    private void refreshAdapter() {
        try {
            // An empty page during load-more means there are no more stories. An empty result from
            // a pull-down changes nothing.
            if (listMap == null || (listMap != null && listMap.size() == 0)) {
                if (pullToRefresh.isDoMore()) {
                    Utility.showToastInfo(context, "已全部加载！");
                    pullToRefresh.onFooterRefreshComplete();
                    pullToRefresh.isLoadAll(true);
                }
            } else {

                // Load-more appends to allMap. A pull-down replaces it, and only then is the
                // banner refreshed, because only a fresh first page changes item 0.
                if (pullToRefresh.isDoMore()) {
                    allMap.addAll(listMap);
                } else {
                    allMap = listMap;
                    refreshHeadView();
                }
                // Item 0 goes to the banner and the head list shows the next items. With 10 items
                // it shows indexes 1 to 3, with 3 items indexes 1 and 2, and with a single item it
                // is not updated.
                if (allMap.size() > 4) {
                    mHeadListAdapter.setData(allMap.subList(1, 4));
                } else if (allMap.size() >= 2) {
                    mHeadListAdapter.setData(allMap.subList(1, allMap.size()));
                }
                mHeadListAdapter.notifyDataSetChanged();
                mNewsListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshHeadView() {
        try {
            // The banner takes item 0 only when at least two stories exist.
            if (allMap.size() > 1) {
                Map<String, String> focusMap = allMap.subList(0, 1).get(0);
                viewBannerHead.setViews(focusMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestError(int exceptionType) {
        // During load-more an error is treated like the end of the list, and then the parent's
        // handling runs.
        if (pullToRefresh.isDoMore()) {
            Utility.showToastInfo(context, "已全部加载！");
            pullToRefresh.onFooterRefreshComplete();
            pullToRefresh.isLoadAll(true);
        }
        super.onRequestError(exceptionType);
    }


    public void setOnHomeMoreListener(OnHomeMoreListener listener) {
        this.listener = listener;
    }

    public interface OnHomeMoreListener {
        public void onCallBack(String lmId);
    }
}
