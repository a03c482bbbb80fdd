/*
 * Shows a category area made of a banner header and a single list row holding a grid of
 * categories. On start, the column list for lmId "0" is requested. When it returns,
 * refreshMapAdapter takes out the "FirstPage" entry and launches a three-item search for it, whose
 * results fill the banner; the rest of the list fills the grid. Tapping a grid cell queues a
 * one-time refresh notice for that folder and, for most folders, opens PBAFragmentActivity.
 */
package com.mivinex.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestBaseActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.GridViewCategoryInfoAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.MyGridView;
import com.mivinex.news.ui.view.PBABannerLinearLayout;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普洱电视台党建专区
 *
 */
public class PBAActivity extends RequestBaseActivity{
	/**
	 * Category rows shown in the grid. refreshMapAdapter replaces this with the column list minus
	 * its "FirstPage" entry, and every getView call reads it.
	 */
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();
	// pullToRefresh实例
	private PullToRefresh pullToRefresh;
	/**
	 * Works as a set of folder ids that have already been announced through the refresh
	 * observable; the values are always null.
	 */
	private Map<String, String> folderMap = new HashMap<String, String>();
	/**
	 * Header view above the list that receives the "FirstPage" search results in refreshMapBanner.
	 */
	private PBABannerLinearLayout bannerLinearLayout;
	private ListView mListView;

	@Override
	public int getContentViewId() {
		return R.layout.pba_layout;
	}


	@Override
	public List<Request> getInitialRequest() {
		List<Request> requestList = new ArrayList<Request>();
		// Column list request with lmId "0". Its result arrives in onRequestSucess and flows to
		// refreshMapAdapter; the pull-down header relaunches this same request.
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_COLUMN_PBA);
		request.put("lmId", "0");
		requestList.add(request);
		return requestList;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (request != null && resultData != null) {
			List<Map<String, String>> firstPageList;
			switch (request.getRequestType()) {
				case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN_PBA:
					// The result bundle holds a parcelable list keyed by the request type's number
					// as a string, and its first element is itself the list of column maps.
					List<Map<String, String>> pbaList = (List<Map<String, String>>) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
					if (pbaList != null && pbaList.size() != 0) {
						Log.d("xx", "==pba=" + pbaList);
						refreshMapAdapter(pbaList);
					}
					break;

				case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH:
					// Only the search launched by getFirstPage arrives here, so its rows fill the
					// banner header rather than the grid.
					firstPageList = (List<Map<String, String>>) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
					if (firstPageList != null && firstPageList.size() != 0) {
						Log.d("xx", "==pba==search==" + firstPageList);
						refreshMapBanner(firstPageList);
					}
					break;
			}
		}
	}

	private void refreshMapBanner(List<Map<String, String>> firstPageList) {
		bannerLinearLayout.setData(firstPageList,getSupportFragmentManager());
	}


	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		fileFolder = "pba";
		// pullToRefresh init
		pullToRefresh = new PullToRefresh(findViewById(R.id.pull_torefresh_view),"PBA");
		pullToRefresh.initPullToRefresh(true, false);
		pullToRefresh.addRefreshListener(new RefreshListener() {
			@Override
			public void onHeaderRefresh() {
				// A header pull relaunches the column request, and completion is signalled right
				// after the launch rather than when the result comes back.
				pullToRefresh.setIsDoMore(false);
				launchRequest(getInitialRequest());
				pullToRefresh.onHeaderRefreshComplete();
			}

			@Override
			public void onFooterRefresh() {

			}
		});

		((TextView) findViewById(R.id.title_tv)).setText("普洱电视台党建专区");
		findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		bannerLinearLayout = new PBABannerLinearLayout(getApplicationContext());
		bannerLinearLayout.setActivity(this);
		// The header is added before setAdapter, which older ListView versions require, so the
		// banner scrolls together with the single grid row.
		mListView.addHeaderView(bannerLinearLayout);

		mPbaAdapter = new PBAAdapter();
		mListView.setAdapter(mPbaAdapter);
	}



	@Override
	protected void refreshMapAdapter(List<Map<String, String>> channelList) {
		try {
			// Only the first entry whose lmId is "FirstPage" is handled: it is removed from the
			// caller's list and a search for it is launched. The loop then breaks at once, so the
			// removal cannot shift indices still to be read. For example, [A, FirstPage, B] leaves
			// [A, B] for the grid.
			for (int i = 0; i < channelList.size(); i++) {
				String lmId = channelList.get(i).get("lmId");
				if("FirstPage".equals(lmId)){
					channelList.remove(i);
					getFirstPage(lmId);
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// The adapter reads allMap lazily in getView, so notifying it after this assignment
		// rebuilds the grid from the new list.
		allMap = channelList;
		if(mPbaAdapter != null){
			mPbaAdapter.notifyDataSetChanged();
		}
	}

	private void getFirstPage(String lmId) {
		List<Request> requestList = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
		// 目录id
		request.put("lmId", lmId);
		// Asks for the first page of three news items for the given folder; the response comes
		// back under REQUEST_TYPE_GET_SEARCH.
		request.put("searchType", ConstValue.SearchType.news.name());
		request.put("siteId", "puertvPBA");
		request.put("pageSize", "3");
		request.put("pageYema", "1");
		requestList.add(request);
		launchRequest(requestList);
	}

	@Override
	protected void refreshCategoryAdapter(List<CategoryInfo> channelList) {

	}

	private PBAAdapter mPbaAdapter;
	/**
	 * Adapter with exactly one row, and that row holds a grid of every category, so the list
	 * scrolls the banner and the whole grid as one unit.
	 */
	private class PBAAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row and a fresh grid adapter are built on every call, ignoring convertView,
			// so each call picks up the current allMap.
			convertView = LayoutInflater.from(context).inflate(R.layout.pba_listview_item, null);
			MyGridView mGridView = (MyGridView)convertView.findViewById(R.id.item_gridview_pba);
			GridViewCategoryInfoAdapter adapter = new GridViewCategoryInfoAdapter(context,allMap);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
					String folder = map.get("lmId");
					// 延时发送刷新通知
					Message msg = handler.obtainMessage();
					msg.obj = folder;
					msg.what = 0;
					handler.sendMessageDelayed(msg, 500);
					// Building 和 Construction 不打开详情页
					if ("Building".equals(folder) || "Construction".equals(folder)) {
						return;
					}

					// The lmName and lmId extras are what PBAFragmentActivity reads to choose and
					// title its list fragment.
					Intent intent = new Intent(context, PBAFragmentActivity.class);
					intent.putExtra("lmName", map.get("lmName"));
					intent.putExtra("lmId", folder);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}


	/**
	 * Bound to the thread that creates the activity. The first message for a folder notifies the
	 * application-wide refresh observable and records the folder; later messages for the same
	 * folder do nothing for the life of this activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String folder = (String) msg.obj;

			// 每个目录只通知一次刷新
			if (!folderMap.containsKey(folder)) {
				ITVApplication.refreshObservable.notifyRefreshChange(folder);
				folderMap.put(folder, null);
			}
		};
	};
}
