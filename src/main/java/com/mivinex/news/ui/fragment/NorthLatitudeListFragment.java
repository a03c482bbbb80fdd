/*
 * Shows a paged news list for the column in the inherited folder, with pull-down to reload from
 * page one and pull-up to fetch the next page. Both gestures send requests from the inherited
 * request builders through launchRequest. Results arrive in refreshMapAdapter, or from the saved
 * copy in refreshInfoCache, and both feed refreshAdapter. The isDoMore flag on the PullToRefresh
 * is set by the gesture just before the request. It decides whether a page replaces or extends
 * allMap, whether the page is saved, and whether an empty page or an error ends paging.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.NorthLatitudeListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.HomeFocusInfoLinearLayout;
import com.mivinex.news.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NorthLatitudeListFragment extends AbstractFragmentInfoList {
		
	
	private ListView mNewsListView;
	
	private NorthLatitudeListAdapter mNewsListAdapter;
	
	private PullToRefresh pullToRefresh;
	
	/**
	 * Page last requested: reset to 1 on header refresh and raised by one per footer refresh, so
	 * the third pull-up after a reset sends "4".
	 */
	private int pageNumber = 1;
	
	private List<Map<String, String>> listMap;
	
	/**
	 * Rows the adapter shows; a first page replaces it and later pages are appended to it.
	 */
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();
	
	private HomeFocusInfoLinearLayout viewHead;
	
	
	@Override
	public int getContentViewId() {
		return R.layout.north_latitude_list;
	}
	
	
	
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		pullToRefresh = new PullToRefresh(mRootView, folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(
				new RefreshListener() {
					
					@Override
					public void onHeaderRefresh() {
						pageNumber = 1;
						// Clearing isDoMore before the request makes the reply replace the list
						// and be saved, rather than appended.
						pullToRefresh.setIsDoMore(false);
						launchRequest(getInitialRequest());
						pullToRefresh.onHeaderRefreshComplete();
						
						// Reopens footer loading that an earlier empty page or error closed.
						pullToRefresh.isLoadAll(false);
					}
					
					@Override
					public void onFooterRefresh() {
						pullToRefresh.setIsDoMore(true);
						pageNumber +=1;
						launchRequest(getInitialRequest(pageNumber+""));
						pullToRefresh.onFooterRefreshComplete();
					}
				}
				);
		
		mNewsListView = (ListView)mRootView.findViewById(R.id.listView);
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row is a string map; detailHref and id are the keys the detail page is
				// opened with.
				Map<String, String> info = (Map<String, String>)parent.getItemAtPosition(position);
				Utility.intoDetailPage(getActivity(), info.get("detailHref"), info.get("id"));
			}
			
		});
		mNewsListAdapter = new NorthLatitudeListAdapter(getActivity(),allMap);
		mNewsListView.setAdapter(mNewsListAdapter);

	}
	
	/**
	 * 以缓存的方式刷新对应的Listview的适配器
	 * @param cache
	 */
	@Override
	public void refreshInfoCache(InfoCache cache) {
		// Only a non-empty cached list is shown, so an empty cache leaves the current rows
		// untouched.
		List<Map<String, String>> map = cache.getListMap(fileFolder);
		if (map!=null && map.size()!=0){
			listMap = map;
			refreshAdapter();
		}
	}
	
	
	/**
	 * 刷新对应的Listview的适配器
	 */
	@Override
	public void refreshMapAdapter(List<Map<String, String>> map) {
		
		Log.d("newsdebug", "======north=====map==="+map);
		
		listMap = map;
		refreshAdapter();
		
		// Only a first-page result is saved, so the cache holds page one rather than later pages.
		if(!pullToRefresh.isDoMore()){
			saveData(map);
		}
	}

	private void refreshAdapter() {
		//当Listview不为null或者Listview的数据不为0的时候，
		if((listMap != null)&&(listMap == null||listMap.size()!=0)) { 
			if(pullToRefresh.isDoMore()){
				allMap.addAll(listMap);
			}else{
				// allMap now refers to the same list object as the page received, so later pages
				// are appended into that list.
				allMap = listMap;
			}
			mNewsListAdapter.setData(allMap);
			mNewsListAdapter.notifyDataSetChanged();//数据集变化后,通知adapter
		}else{
			 
			// An empty page during pull-up means no more pages, so the footer is closed and marked
			// fully loaded; an empty header reload keeps the old rows.
			if(pullToRefresh.isDoMore()){
				Utility.showToastInfo(context, "已全部加载！");
				pullToRefresh.onFooterRefreshComplete();
				pullToRefresh.isLoadAll(true);
			}
		}
		
	}
	
	@Override
	public void onRequestError(int exceptionType) {
		// A failed pull-up is treated like an empty page and ends paging before the base class
		// handles the error.
		if(pullToRefresh.isDoMore()){
			Utility.showToastInfo(context, "已全部加载！");
			pullToRefresh.onFooterRefreshComplete();
			pullToRefresh.isLoadAll(true);
		}
		super.onRequestError(exceptionType);
	}
}
