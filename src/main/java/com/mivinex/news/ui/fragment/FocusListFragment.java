/*
 * Shows a paged news list: the first row of the data goes to a header view and the rest to the
 * list adapter. A header refresh resets to page 1 and replaces the data. A footer refresh requests
 * the next page and appends it. pullToRefresh's isDoMore flag tells refreshAdapter which of the
 * two cases applies. Only non-append results are saved. An empty page or an error while loading
 * more marks the list as fully loaded.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.FocusListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.HomeFocusInfoLinearLayout;
import com.mivinex.news.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FocusListFragment extends AbstractFragmentInfoList {

	private static final String TAG = "FragmentNewsList";
	private FocusListAdapter mNewsListAdapter;
	private ListView mNewsListView;
	private List<Info> mInfos = new ArrayList<Info>();
	private List<Map<String, String>> listMap;// 用来加载完成后，刷新数据
	private PullToRefresh pullToRefresh;
	/**
	 * Page number for the next request. A header refresh resets it to 1, and it is incremented
	 * before each footer request.
	 */
	private int pageNumber = 1;
	private HomeFocusInfoLinearLayout viewHead;
	/**
	 * Every loaded row, including the one shown in the header; the list adapter gets rows from
	 * index 1 on.
	 */
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();

	@Override
	public int getContentViewId() {
		return R.layout.home_focus_list;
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
				launchRequest(getInitialRequest());
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);

			}

			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				pageNumber += 1;
				launchRequest(getInitialRequest(String.valueOf(pageNumber)));
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		mNewsListView = (ListView) mRootView.findViewById(R.id.listView);
		viewHead = new HomeFocusInfoLinearLayout(context);
		mNewsListView.addHeaderView(viewHead);
		mNewsListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The header view takes list position 0 and opens its own detail page.
						// Later positions map through the adapter to rows from allMap index 1 on.
						Map<String, String> info = (Map<String, String>) parent.getItemAtPosition(position);
						if (position == 0) {
							 Utility.intoDetailPage(getActivity(), viewHead.getDetailUrl(), viewHead.getNewsId());
						} else {
							 Utility.intoDetailPage(getActivity(),info.get("detailHref"), info.get("id"));
						}
					}

				});

		mNewsListAdapter = new FocusListAdapter(getActivity(), allMap);
		mNewsListView.setAdapter(mNewsListAdapter);
	}

	@Override
	public void refreshInfoCache(InfoCache cache) {
		List<Map<String, String>> map = cache.getListMap(fileFolder);
		if (map != null && map.size() != 0) {
			listMap = map;
			refreshAdapter();
		}
	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> newsList) {
		listMap = newsList;
		Log.d("dev_user", "======focus=====map===" + newsList);
		refreshAdapter();
		if (!pullToRefresh.isDoMore()) {
			saveData(newsList);
		}
	}

	private void refreshAdapter() {
		try {
			// An empty page during load-more means the end was reached. An empty page at other
			// times leaves the list unchanged.
			if (listMap == null || listMap != null && listMap.size() == 0) {
				if (pullToRefresh.isDoMore()) {
					Utility.showToastInfo(context, "已全部加载！");
					pullToRefresh.onFooterRefreshComplete();
					pullToRefresh.isLoadAll(true);
				}
				return;
			}
			if (pullToRefresh.isDoMore()) {
				allMap.addAll(listMap);
			}else {
				// allMap becomes the received list object itself, so later load-more appends grow
				// that same list.
				allMap = listMap;
				refreshHeadView();
			}
			// Example: 5 rows puts row 0 in the header and rows 1 to 4 in the list. With a single
			// row, the adapter data is not replaced.
			if (allMap.size() >= 2) {
				mNewsListAdapter.setData(allMap.subList(1, allMap.size()));
			}
			mNewsListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新焦点图
	private void refreshHeadView() {
		try {
			// The header is filled only when there are at least two rows, so a one-row page leaves
			// it as it was.
			if (allMap.size() > 1) {
				Map<String, String> map = allMap.subList(0, 1).get(0);
				viewHead.setViews(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onRequestError(int errorCode) {
		// An error during load-more is reported the same way as an empty page.
		if (pullToRefresh.isDoMore()) {
			Utility.showToastInfo(context, "已全部加载！");
			pullToRefresh.onFooterRefreshComplete();
			pullToRefresh.isLoadAll(true);
		}
		super.onRequestError(errorCode);
	}

}
