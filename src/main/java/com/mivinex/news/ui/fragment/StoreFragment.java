/*
 * Shows store items in a grid with pull-to-refresh paging. A header pull resets to page 1, and a
 * footer pull requests the current pageNumber and then increments it. The isDoMore flag set before
 * each request tells refreshAdapter whether to append to mInfos or replace it. The adapter is
 * created on the first non-empty result and only refreshed after that. An empty page or a request
 * error during a footer load marks all items as loaded.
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
import java.util.Map;

public class StoreFragment extends AbstractFragmentInfoList {

	private static final String TAG = "FragmentNewsList";
	private GridView mGridView;
	private StoreGridViewAdapter mNewsGridViewAdapter;
	private PullToRefresh pullToRefresh;
	/**
	 * Next page to request on a footer pull; a header pull resets it to 1.
	 */
	private int pageNumber = 1;
	private List<Info> mInfos = new ArrayList<Info>();
	/**
	 * Stays true until the first non-empty result has created the adapter.
	 */
	private boolean offset = true;
	
	private List<Map<String, String>> allMap = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> listMap;
	
	@Override
	public int getContentViewId() {
		return R.layout.store_layout;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		pullToRefresh = new PullToRefresh(mRootView,folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(new RefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				pageNumber=1;
				// Clearing isDoMore makes the next result replace the list instead of appending to
				// it.
				pullToRefresh.setIsDoMore(false);
				startInfoListRequest(WSConfig.getAllNewsListInfoUrl(folder));
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
			}
			
			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				// The page is requested before the increment, so after a header pull the first
				// footer pull asks for page 1 and leaves pageNumber at 2.
				startInfoListRequest(Utility.getPageUrl(WSConfig.getAllNewsListInfoUrl(folder), pageNumber));
				pageNumber++;
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		mGridView=(GridView) mRootView.findViewById(R.id.gridView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(context, "商品详情Toast", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void refreshInfoCache(InfoCache infoCache) {
		// A cache with no entries for this folder leaves the current listMap unchanged.
		List<Map<String, String>> listMap = infoCache.getListMap(folder);
		if(listMap!=null&&listMap.size()!=0){
			this.listMap = listMap;
		}
	}
	
	@Override
	public void refreshMapAdapter(List<Map<String, String>> listMap) {
		
	}

	private void refreshAdapter(InfoList infoList) {
		if(infoList.getInfos()!=null&&infoList.getInfos().size()>0){
			if (pullToRefresh.isDoMore()) {
				mInfos.addAll(infoList.getInfos());
			}else{
				mInfos = infoList.getInfos();
			}
			if (offset) {
				// The first adapter gets this response's items; later results pass the whole
				// mInfos list through setData.
				mNewsGridViewAdapter=new StoreGridViewAdapter(getActivity(), infoList.getInfos(),R.layout.store_gridview_item,mRootView.findViewById(R.id.root_store));
				mGridView.setNumColumns(2);
				// Two columns by default, one when showType is "1".
				if("1".equals(showType)){
					mGridView.setNumColumns(1);
				}
				mGridView.setAdapter(mNewsGridViewAdapter);
				offset = false;
			}else{
				mNewsGridViewAdapter.setData(mInfos);
				mNewsGridViewAdapter.notifyDataSetChanged();
			}
		}else{
			if (pullToRefresh.isDoMore()) {
				Utility.showToastInfo(context, "已全部加载！");
				pullToRefresh.onFooterRefreshComplete();
				pullToRefresh.isLoadAll(true);
			}
		}
	}
	
	@Override
	public void onRequestError(int exceptionType) {
		// A failed footer load is treated as the end of the data before the base class handles the
		// error.
		if (pullToRefresh.isDoMore()) {
			Utility.showToastInfo(context, "已全部加载！");
			pullToRefresh.onFooterRefreshComplete();
			pullToRefresh.isLoadAll(true);
		}
		super.onRequestError(exceptionType);
	}
}
