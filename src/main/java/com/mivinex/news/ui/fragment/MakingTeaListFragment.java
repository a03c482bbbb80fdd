/*
 * Shows one making category as a pull-to-refresh list of maps. A header pull resets to page 1 and
 * replaces the list, while a footer pull requests the next page and appends it. An empty page or a
 * request error during a footer pull ends paging with an "all loaded" toast. Only non-load-more
 * data is saved through saveData. The static observable lets the detail page push praise and
 * comment changes back by list position, which update applies to mInfos before redrawing the
 * adapter.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.MakingInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.MakingTeaListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.PagerSlidingBottomTab;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MakingTeaListFragment extends AbstractFragmentInfoList implements Observer {
	
	private static final String TAG = "FragmentNewsList";

	private List<Map<String, String>> listMap;
	private List<MakingInfo> mInfos = new ArrayList<MakingInfo>();
	
	private ListView mNewsListView;
	
	private MakingTeaListAdapter mNewsListAdapter;
	
	private PagerSlidingBottomTab footView;
	private PullToRefresh pullToRefresh;
	/**
	 * Starts at 1, is reset to 1 by a header pull, and is incremented before each footer request,
	 * so two footer pulls ask for pages 2 and then 3.
	 */
	private int pageNumber = 1;
	
	/**
	 * This is the list the adapter shows. A fresh load replaces it with the incoming list object
	 * itself, and later load-more pages are appended into that same object.
	 */
	private  List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();

	@Override
	public int getContentViewId() {
		return R.layout.making_tea_list;
	}

	@Override
	public void refreshInfoCache(InfoCache cache) {
		List<Map<String, String>> maps = cache.getListMap(fileFolder);
		if (maps == null || (maps != null && maps.size() == 0)) {
			return;
		}
		listMap = maps;
		refreshAdapter();
	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> map) {
		listMap = map;
		Log.d("devuser", "===map=maklist=" + map + "==size==" + map.size());
		refreshAdapter();
		// Load-more pages are not saved, so only the first page's data is stored.
		if (!pullToRefresh.isDoMore()) {
			saveData(map);
		}
	}

	private void refreshAdapter() {
		if (listMap == null || (listMap != null && listMap.size() == 0)) {
			// An empty result during load-more marks everything as loaded and closes the footer.
			// An empty result on refresh just leaves the current list showing.
			if (pullToRefresh.isDoMore()) {
				Utility.showToastInfo(context, "已全部加载！");
		        pullToRefresh.onFooterRefreshComplete();
		        pullToRefresh.isLoadAll(true);
			}
			return;
		}

		if (pullToRefresh.isDoMore()) {
			allMap.addAll(listMap);
		} else {
			allMap = listMap;
		}
		
		mNewsListAdapter.setData(allMap);
		mNewsListAdapter.notifyDataSetChanged();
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
				// Completion is signalled right after the request is launched, not when the
				// response arrives.
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
			}
			
			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				pageNumber ++;
				launchRequest(getInitialRequest(pageNumber + ""));
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		
		footView = new PagerSlidingBottomTab(context);
		footView.setParentVisible(View.INVISIBLE);
		
		mNewsListView = (ListView) mRootView.findViewById(R.id.listView);
		// The footer is added as not selectable.
		mNewsListView.addFooterView(footView, null, false);

		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> info = (Map<String, String>) parent.getItemAtPosition(position);
				Utility.intoDetailPage(getActivity(), info.get("detailHref"),
						info.get("id"));
			}
		});
		mNewsListAdapter = new MakingTeaListAdapter(getActivity(), allMap);
		mNewsListView.setAdapter(mNewsListAdapter);
		// Each initialisation replaces the static observable with a new one that only this
		// fragment observes. The detail page therefore notifies whichever list fragment
		// initialised last.
		observable = new UpDateObservable();
		observable.addObserver(this);
	}

	@Override
	protected void refreshInfoList(InfoList infoList) {
		
	}

	@Override
	protected void startInfoListRequest(String currentPage) {
		
	}

	protected void startInfoListRequest(int page) {
		List<Request> requestList = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK);
		request.put("currPage", page + "");
		// Pages are requested 15 items at a time.
		request.put("pageSize", 15 + "");
		if (Utility.getBoolean("user_is_login", false)) {
			request.put("memberCode", Utility.getString("user_id", ""));
		}
		if ("roadMakeSelect".equals(folder)) {
			
		} else if ("roadTeaZero".equals(folder)) {
			
		}
		requestList.add(request);
		launchRequest(requestList);
	}

	@Override
	public void onRequestError(int exceptionType) {
		// A request error during load-more is treated as the end of the data, just like an empty
		// page.
		if (pullToRefresh.isDoMore()) {
			Utility.showToastInfo(context, "已全部加载！");
	        pullToRefresh.onFooterRefreshComplete();
	        pullToRefresh.isLoadAll(true);
        }
		super.onRequestError(exceptionType);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public static UpDateObservable observable;
	
	public class UpDateObservable extends Observable {

		/**
		 * setChanged must come first, because java.util.Observable ignores notifyObservers
		 * otherwise. The praise and comment messages share one map shape and differ only in which
		 * keys are set.
		 */
		public void upDatePraise(String praise, String position, String praiseNum) {
			setChanged();
			Map<String,String> temp = new HashMap<String,String>();
			temp.put("praise", praise);
			temp.put("position", position);
			temp.put("praiseCount", praiseNum);
			notifyObservers(temp);
		}
		
		public void upDateComment(String commentCount, String position) {
			setChanged();
			Map<String,String> temp = new HashMap<String,String>();
			temp.put("position", position);
			temp.put("commentCount", commentCount);
			notifyObservers(temp);
		}
	}

	@Override
	public void update(Observable o, Object data) {
		if (data != null && mNewsListAdapter != null) {
			String position = ((Map<String,String>)data).get("position");
			String praise = ((Map<String,String>)data).get("praise");
			String praiseNum = ((Map<String,String>)data).get("praiseCount");
			String commentCount = ((Map<String,String>)data).get("commentCount");
			// The position arrives as a string and is parsed here. The detail page's "-1" default
			// and any index beyond mInfos are dropped by the bounds check.
			int index = Integer.parseInt(position);
			if (index < 0 || index >= mInfos.size()) {
				return;
			}
			// Each field is applied only when its key is present, so one handler serves both
			// praise and comment messages.
			if (!TextUtils.isEmpty(praise)) {
				mInfos.get(index).setIsPraise(praise);
				mInfos.get(index).setPraiseNum(praiseNum);
			}
			if (!TextUtils.isEmpty(commentCount)) {
				mInfos.get(index).setCommentNum(commentCount);
			}
			
			mNewsListAdapter.notifyDataSetChanged();
		}
	}


}
