/*
 * Lists works submitted to one task, paged with pull to refresh. The two getInitialRequest
 * versions build the same search request, and the paged version adds the page number as
 * "pageYema". Header and footer pulls reset or advance pageNumber. Responses reach
 * refreshMapAdapter, and refreshAdapter either replaces allMap or appends to it, depending on
 * isDoMore. Tapping a work opens LiveTelecastActivity for it. Unlike MakingTaskFragment, nothing
 * here saves to or loads from the cache.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.MakingInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.adapter.MakingTaskJionListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MakingTaskJionFragment extends AbstractFragmentInfoList {
	private ListView mListView;
	private List<MakingInfo> mInfos = new ArrayList<MakingInfo>();
	private List<Map<String, String>> listMap;
	private MakingTaskJionListAdapter adapter;
	private PullToRefresh pullToRefresh;
	/**
	 * Set from the "id" argument in initAllMembers, so requests built before that carry whatever
	 * it held then.
	 */
	private String taskId;

	private int pageNumber = 1;
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();


	@Override
	public int getContentViewId() {
		return R.layout.making_task_jion_list;
	}

	@Override
	public List<Request> getInitialRequest() {
		List<Request> requests = new ArrayList<Request>();
		// Filters by jobId and a fixed status "6". memberId is always sent, as an empty string
		// when no user is stored.
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
		request.put("jobId", taskId);
		request.put("searchType", ConstValue.SearchType.paike.name());
		request.put("memberId",
				Utility.getString("user_id", ""));
		request.put("status", "6");
		request.put(
				"showFields",
				"jobId,updateTime,bfUrl,mzDesc,mzName,showUrl,collectNum,collectUids,commentNum,commentUids,praiseUids,"
						+ "praiseNum,source,memberId,memberName,memberIcon");
		requests.add(request);
		return requests;
	}

	@Override
	public List<Request> getInitialRequest(String number) {
		List<Request> requests = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
		request.put("jobId", taskId);
		request.put("searchType", ConstValue.SearchType.paike.name());
		request.put("memberId",
				Utility.getString("user_id", ""));
		request.put("status", "6");
		// For example, the first footer pull sends "2"; the unpaged request omits this key.
		request.put("pageYema", number);
		request.put(
				"showFields",
				"jobId,updateTime,bfUrl,mzDesc,mzName,showUrl,collectNum,collectUids,commentNum,commentUids,praiseUids,"
						+ "praiseNum,source,memberId,memberName,memberIcon");
		requests.add(request);
		return requests;
	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> map) {
		listMap = map;
		Log.d("dev_log", "===map=maklist=" + map + "==size==" + map.size());
		refreshAdapter();
	}

	private void refreshAdapter() {

		// Same rule as MakingTaskFragment: a non-empty page replaces the list on refresh or is
		// appended while paging. An empty page while paging shows the all-loaded toast and marks
		// paging done.
		if (listMap != null && (listMap == null || listMap.size() != 0)) {
			if (pullToRefresh.isDoMore())
				allMap.addAll(listMap);
			else
				allMap = listMap;
			adapter.setData(allMap);
			adapter.notifyDataSetChanged();
		} else {
			if (pullToRefresh.isDoMore()) {
				Utility.showToastInfo(context, "已全部加载！");
				pullToRefresh.onFooterRefreshComplete();
				pullToRefresh.isLoadAll(true);
			}
		}

	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// Uses the fixed key "makingTaskJion", not folder, which is only read from the arguments
		// afterwards.
		pullToRefresh = new PullToRefresh(mRootView,
				"makingTaskJion");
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
				pageNumber++;
				launchRequest(getInitialRequest(pageNumber + ""));
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		taskId=getArguments().getString("id");
		// Overwrites the inherited folder after super.initAllMembers has already run.
		folder=getArguments().getString("folder");
		mListView = (ListView) mRootView.findViewById(R.id.listView);
		adapter = new MakingTaskJionListAdapter(getActivity(), allMap);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(context, LiveTelecastActivity.class);
				// "contentId" is the argument key MakingFragment reads; mediaType is passed as the
				// literal 2.
				intent.putExtra("mediaType", 2);
				intent.putExtra("contentId", map.get("id"));
				intent.putExtra("posterUrl", map.get("showUrl"));
				context.startActivity(intent);
			}
		});

	}

	@Override
	protected void refreshInfoList(InfoList data) {

	}

}
