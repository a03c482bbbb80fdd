/*
 * Shows a search-based news list for one column, opened with the column's folder and title in the
 * fragment arguments, under a title bar whose back button finishes the host activity. It builds
 * its own search requests, with no page key for the first page and a pageYema key for later ones.
 * Pull-down resets to page one and pull-up requests the next page. Results come back through
 * refreshMapAdapter or refreshInfoCache into refreshAdapter. There, the PullToRefresh isDoMore
 * flag, set just before each request, decides whether a page replaces or extends allMap and
 * whether an empty page ends paging.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.FocusListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PBAListFragment extends AbstractFragmentInfoList {
	private static final String TAG = "FragmentNewsList";
	
	private  List<Info> mInfos = new ArrayList<Info>();
	private ListView mNewsListView;
	
	private FocusListAdapter mNewsListAdapter;
	
	private PullToRefresh pullToRefresh;
	
	private int pageNumber = 1;
	
	private List<Map<String, String>> listMap;

	/**
	 * Column name from the "lmName" argument, shown in the title bar.
	 */
	private String titleName;

	
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();
	@Override
	public int getContentViewId() {
		return R.layout.pba_fragment_list;
	}
	
	@Override
	public List<Request> getInitialRequest() {
		// First-page request; it sends no pageYema key, unlike the paged builder below.
		List<Request> initialRequests = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
		request.put("lmId", folder);
		request.put("searchType",ConstValue.SearchType.news.name());
		request.put("siteId","puertvPBA");
		initialRequests.add(request);
		return initialRequests;
	}	
	
	@Override
	public List<Request> getInitialRequest(String pageNum) {
		List<Request> initialRequests = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
		request.put("lmId", folder);
		// pageYema carries the page number as a string, for example "2" on the first pull-up after
		// a reset.
		request.put("pageYema", pageNum);
		request.put("searchType",ConstValue.SearchType.news.name());
		request.put("siteId","puertvPBA");
		initialRequests.add(request);
		return initialRequests;
	}	
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		// The arguments must carry "folder" and "lmName"; folder is read here because
		// PullToRefresh is built with it just below.
		Bundle bundle = getArguments();
		folder = bundle.getString("folder");
		titleName = bundle.getString("lmName");
		pullToRefresh = new PullToRefresh(mRootView, folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(
				new RefreshListener() {
					
					@Override
					public void onHeaderRefresh() {
						pageNumber = 1;
						// With isDoMore cleared, the reply replaces the list and is saved as the
						// cache.
						pullToRefresh.setIsDoMore(false);
						launchRequest(getInitialRequest());
						pullToRefresh.onHeaderRefreshComplete();
						
						// Reopens footer loading that an earlier empty page or error closed.
						pullToRefresh.isLoadAll(false);
					}
					
					@Override
					public void onFooterRefresh() {
						// Setting isDoMore before the request makes the reply append to allMap and
						// skip saving.
						pullToRefresh.setIsDoMore(true);
						pageNumber +=1;
						launchRequest(getInitialRequest(pageNumber+""));
						pullToRefresh.onFooterRefreshComplete();
					}
				}
				);
		mRootView.findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		TextView mTextTitle = (TextView) mRootView.findViewById(R.id.title_tv);
		mTextTitle.setText(titleName);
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
		mNewsListAdapter = new FocusListAdapter(getActivity(),allMap);
		mNewsListView.setAdapter(mNewsListAdapter);

	}
	
	/**
	 * 以缓存的方式刷新对应的Listview的适配器
	 * @param cache
	 */
	@Override
	public void refreshInfoCache(InfoCache cache) {
		List<Map<String, String>> map = cache.getListMap(fileFolder);
		// Only a non-empty cached list is shown, so an empty cache leaves the current rows
		// untouched.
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
		listMap = map;
		Log.d("newsdebug", "======pba=====map==="+map);
		refreshAdapter();
		// Only a first-page result is saved, so the cache holds page one rather than later pages.
		if(!pullToRefresh.isDoMore()){
			saveData(map);
		}
	}

	private void refreshAdapter() {
		//当Listview不为null或者Listview的数据不为0的时候，
		try {
			// Passes only when listMap is non-null and non-empty.
			if((listMap != null)&&(listMap == null||listMap.size()!=0)) { 
				if(pullToRefresh.isDoMore()){
					allMap.addAll(listMap);
				}else{
					// allMap now refers to the same list object as the received page, so later
					// pages are appended into that list.
					allMap = listMap;
				}
				mNewsListAdapter.setData(allMap);
				mNewsListAdapter.notifyDataSetChanged();//数据集变化后,通知adapter
			}else{
				// An empty page during pull-up ends paging: the footer is closed and marked fully
				// loaded, while an empty header reload keeps the old rows.
				if(pullToRefresh.isDoMore()){
					Utility.showToastInfo(context, "已全部加载！");
					pullToRefresh.onFooterRefreshComplete();
					pullToRefresh.isLoadAll(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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
