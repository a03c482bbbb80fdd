/*
 * Lists making tasks page by page with pull to refresh. A header pull reloads page 1 through
 * getInitialRequest(), and a footer pull requests the next page number. Responses come through
 * refreshMapAdapter, or from cache through refreshInfoCache. refreshAdapter then either replaces
 * or extends allMap, depending on the isDoMore flag. It also rebuilds the static taskList of id
 * and title pairs. Tapping a row opens MakingTaskActivity for that task.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.MakingTaskActivity;
import com.mivinex.news.ui.adapter.MakingTaskListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.PagerSlidingBottomTab;
import com.mivinex.news.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakingTaskFragment extends AbstractFragmentInfoList {

	private static final String TAG = "FragmentNewsList";
	/**
	 * Public, static and shared by every instance. Each entry holds "taskId" and "taskTitle"
	 * strings built by appending "", so a missing id becomes "null".
	 */
	public static final List<HashMap<String, String>> taskList = new ArrayList<HashMap<String, String>>();
	private List<Map<String, String>> listMap;
	private List<Info> mInfos = new ArrayList<Info>();
	private MakingTaskListAdapter mNewsListAdapter;
	private ListView mNewsListView;
	private PullToRefresh pullToRefresh;

	/**
	 * The footer handler increments before requesting, so the first footer pull asks for page "2".
	 */
	private int pageNumber = 1;
	/**
	 * A first page makes allMap point at the response list itself, so later pages are appended
	 * into that same list.
	 */
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();
	private PagerSlidingBottomTab footView;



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
				// Resets paging so the response replaces the list, and clears the all-loaded state
				// that the end of paging sets.
				pageNumber = 1;
				pullToRefresh.setIsDoMore(false);
				launchRequest(getInitialRequest());
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
			}

			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				pageNumber++;
				launchRequest(getInitialRequest(pageNumber + ""));
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		footView = new PagerSlidingBottomTab(context);
		// The footer view starts invisible and is added as not selectable, so clicks on it never
		// reach the item listener.
		footView.setParentVisible(View.INVISIBLE);
		mNewsListView = (ListView) mRootView.findViewById(R.id.listView);
		mNewsListView.addFooterView(footView, null, false);
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, MakingTaskActivity.class);
				intent.putExtra("title", map.get("jobName"));
				intent.putExtra("id", map.get("id"));
				intent.putExtra("detailHref", map.get("detailHref"));
				context.startActivity(intent);
			}
		});
		
		mNewsListAdapter = new MakingTaskListAdapter(getActivity(), allMap);
		mNewsListView.setAdapter(mNewsListAdapter);

	}

	@Override
	public void refreshInfoCache(InfoCache data) {
		// The cache is looked up by fileFolder; a null or empty cached list leaves the shown list
		// unchanged.
		List<Map<String, String>> map = data.getListMap(fileFolder);
		if (map == null || map.size() == 0)
			return;
		listMap = map;
		refreshAdapter();
	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> map) {
		this.listMap = map;
		Log.d("dev_log", "===map=maktask=" + map + "==size==" + map.size());
		refreshAdapter();
		// Only non-paging responses are saved, so the cache holds the latest first page.
		if (!pullToRefresh.isDoMore())
			saveData(map);
	}

	private void refreshAdapter() {
		// True only for a non-null, non-empty list.
		if (listMap != null && (listMap == null || listMap.size() != 0)) {
			// A first page replaces the tasks; a further page adds to them.
			if (!pullToRefresh.isDoMore())
				taskList.clear();
			for (Map<String, String> mmap : listMap) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("taskId", mmap.get("id") + "");
				map.put("taskTitle", mmap.get("jobName") + "");
				taskList.add(map);
			}
			if (pullToRefresh.isDoMore())
				allMap.addAll(listMap);
			else
				allMap = listMap;
			mNewsListAdapter.setData(allMap);
			mNewsListAdapter.notifyDataSetChanged();
		} else {
			// An empty page during paging ends paging. An empty first page changes nothing.
			if (pullToRefresh.isDoMore()) {
				Utility.showToastInfo(context, "已全部加载！");
				pullToRefresh.onFooterRefreshComplete();
				pullToRefresh.isLoadAll(true);
			}
		}

	}
	
	@Override
	public void onRequestError(int type) {
		// A failed footer load is treated the same as reaching the last page before the base class
		// handles the error.
		if (pullToRefresh.isDoMore()) {
			Utility.showToastInfo(context, "已全部加载！");
			pullToRefresh.onFooterRefreshComplete();
			pullToRefresh.isLoadAll(true);

		} 
		super.onRequestError(type);
	}
}
