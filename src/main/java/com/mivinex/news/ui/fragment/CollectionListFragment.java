/*
 * Shows the signed-in user's collected items of one kind, chosen by mType, in a pull-to-refresh
 * list, and lets the user check items and delete them. A header pull reloads page one and replaces
 * allMap, while a footer pull asks for the next page and appends to it. Replies arrive in
 * onRequestSucess, which fills allMap and hands it to the adapter. Editing is driven from outside
 * through getEditEnabled and onEditChange, which show the bottom bar with select-all and delete. A
 * delete removes the checked rows locally and sends one delete request for them.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.adapter.CollectionListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionListFragment extends RequestFragment{

	private View mButtom;
	private TextView mTitleText;
	/**
	 * Mirrors the last flag accepted by onEditChange, and is reset to false there when there is
	 * nothing to edit.
	 */
	private boolean editState = false;
	private TextView mSelectAll, mDelete;
	/**
	 * With 0, the list loads mzType 3 items and a tap opens a detail page. With 1, it loads mzType
	 * 4 items and a tap opens LiveTelecastActivity.
	 */
	private int mType;
	private ListView mShowListView;
	private View mCenterInfoView;
	private TextView mCenterInfoText;

	private static final int REQUEST_COLLECTION = 33; 
	private static final int REQUEST_DELETE = 57; 
	
	private CollectionListViewAdapter mDataAdapter;
	
	/**
	 * The 1-based page sent as pageYema by footer loads; a header pull resets it to 1.
	 */
	private int pageNumber = 1;
	private List<SQLDataItemModel> mDataList = new ArrayList<SQLDataItemModel>();
	/**
	 * The rows shown by the adapter. deleteCollection reads an isChecked entry from each row, and
	 * the item click reads detailHref, mzId and haibao.
	 */
	private List<Map<String, String>> allMap = new ArrayList<Map<String, String>>();
	private PullToRefresh pullToRefresh;
	
	public CollectionListFragment() {
	}
	
	public CollectionListFragment(int type) {
		mType = type;
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_collection;
	}

	@SuppressLint("InflateParams")
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		pullToRefresh = new PullToRefresh(mRootView,"collect");
		pullToRefresh.initPullToRefresh(true,true);
		pullToRefresh.addRefreshListener(new RefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				// Resetting pageNumber and the load-more flag makes refreshMapAdapter replace
				// allMap instead of appending to it.
				pageNumber = 1;
				pullToRefresh.setIsDoMore(false);
				launchRequest(getInitialRequest());
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
			}
			
			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				// The counter is incremented before the request, so the first footer pull asks for
				// page 2.
				pageNumber++;
				launchRequest(getInitialRequest(pageNumber+""));
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		
		View footView = LayoutInflater.from(context).inflate(R.layout.collection_footview_layout, null);
		mShowListView = (ListView) mRootView.findViewById(R.id.show_list);
		mShowListView.addFooterView(footView);
		mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
		mCenterInfoText = (TextView) mRootView.findViewById(R.id.center_info_text);

		mButtom = mRootView.findViewById(R.id.edit_buttom_layout);
		mSelectAll = (TextView) mRootView.findViewById(R.id.edit_selete_all);
		mDelete = (TextView) mRootView.findViewById(R.id.edit_delete);
		mTitleText = (TextView) getActivity().findViewById(R.id.right_tv);
		
		mDataAdapter = new CollectionListViewAdapter(getActivity(), allMap, mType);
		mShowListView.setAdapter(mDataAdapter);
		
		initViewOperate();
	}

	/**
	 * view操作（监听）
	 */
	private void initViewOperate(){
		
		mSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own label holds the toggle state: while it reads the select-all
				// text, a click checks every row.
				if (mSelectAll.getText().equals(getString(R.string.selected_all))) {
					// 全选
					mDataAdapter.selectAll(true);
					mSelectAll.setText(com.baidu.navisdk.R.id.text_view);
				} else {
					mDataAdapter.selectAll(false);
					mSelectAll.setText(R.string.selected_all);
				}
			}
		});

		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked rows are dropped from the list right away, without waiting for the
				// delete request's reply.
				List<Map<String, String>> tempMap = deleteCollection();
				if (tempMap.size() == 0) {
					mTitleText.setVisibility(View.GONE);
					mButtom.setVisibility(View.GONE);
					mCenterInfoText.setText(R.string.hava_not_collection);
					mCenterInfoView.setVisibility(View.VISIBLE);
					allMap.clear();
				} else {
					// The remaining rows replace allMap, and the list stays in checking mode for
					// further deletes.
					allMap = tempMap;
					mDataAdapter.setData(allMap);
					mDataAdapter.setChecking(true);
				}
				mDataAdapter.notifyDataSetChanged();
			}
		});

		mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				// the footer view has no data item
				if (map == null) {
					return;
				}
				switch (mType) {
				case 0:
					Utility.intoDetailPage(getActivity(), map.get("detailHref"), map.get("mzId"));
					break;
				case 1:
					Intent intent = new Intent(context ,LiveTelecastActivity.class);
					intent.putExtra("mediaType", 2);
					intent.putExtra("contentId", map.get("mzId"));
					intent.putExtra("posterUrl", map.get("haibao"));
					context.startActivity(intent);
					break;
				default:
					break;
				}
				
			}
		});
	}
	
	/**
	 * Walks allMap, collecting the id and mzId of each checked row into comma-separated lists and
	 * putting each unchecked row into the returned list. For example, checked rows with ids 5 and
	 * 9 give "5,9". A delete request is launched only when at least one row was checked.
	 */
	protected List<Map<String, String>> deleteCollection() {
		List<Map<String, String>> tempMap = new ArrayList<Map<String, String>>();
		List<Request> requests = new ArrayList<Request>();
		Request request = new Request(REQUEST_DELETE);
		StringBuffer bufferId = new StringBuffer();
		StringBuffer bufferMzId = new StringBuffer();
		String ids = null;
		String mzIds = null;
		int count = 0;
		try {
			Iterator<Map<String, String>> iterator = allMap.iterator();
			while (iterator.hasNext()) {
				Map<String, String> mm = iterator.next();
				if ("true".equals(mm.get("isChecked"))) {
					count++;
					String Id = mm.get("id");
					String mzId = mm.get("mzId");
					bufferId.append(Id).append(",");
					bufferMzId.append(mzId).append(",");
					Utility.showToast(context, getString(R.string.delete_collection));
				} else {
					tempMap.add(mm);
				}
			}
			// Trims the trailing comma. With nothing checked the buffers are empty, so this
			// throws; the catch leaves count at 0 and no request is sent.
			ids = bufferId.toString().substring(0, bufferId.length()-1);
			mzIds = bufferMzId.toString().substring(0, bufferMzId.length()-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (count == 0)
			return tempMap;

		// The id list is added only for two or more rows; a single row is identified by userId and
		// mzId alone.
		if (count != 1)
			request.put("id", ids);
		request.put("userId", Utility.getString("user_id", ""));
		request.put("mzId", mzIds);
		requests.add(request);
		launchRequest(requests);
		return tempMap;
	}

	/**
	 * Sends the same query as the no-argument version plus the page number. For an mType other
	 * than 0 or 1, it sends neither mzType nor showFields.
	 */
	protected List<Request> getInitialRequest(String pageYema) {
		List<Request> requests = new ArrayList<Request>();
		Request request = new Request(REQUEST_COLLECTION);
		request.put("searchType", ConstValue.SearchType.collects.name());
		if (1 == mType) {
			request.put("mzType", "4");
			request.put("showFields", "id,mzId,createTime,mzCreateTime,mzName,haibao,mzAuthor,mzSource,detailHref,mzType");
		} else if (0 == mType) {
			request.put("mzType", "3");
			request.put("showFields", "id,mzId,createTime,mzCreateTime,mzName,haibao,mzAuthor,mzSource,detailHref,mzType");
		}
		request.put("memberId", Utility.getString("user_id", ""));
		request.put("pageYema", pageYema);
		requests.add(request);
		return requests;
	}
	
	@Override
	public List<Request> getInitialRequest() {
		// Stays null when the user is not logged in; in that case the login prompt is shown and no
		// request is built.
		List<Request> requests = null;
		boolean isLogin = ITVApplication.sharedPreferences.getBoolean(
				"user_is_login", false);
		if(isLogin == false){
			mCenterInfoText.setText(R.string.login_first);
			mCenterInfoView.setVisibility(View.VISIBLE);
		}else{
			requests = new ArrayList<Request>();
			Request request = new Request(REQUEST_COLLECTION);
			request.put("searchType", ConstValue.SearchType.collects.name());
			// Unlike the paged version, this one sends showFields for every mType.
			if (1 == mType)
				request.put("mzType", "4");
			else if (0 == mType)
				request.put("mzType", "3");
			request.put("showFields", "id,mzId,createTime,mzCreateTime,mzName,haibao,mzAuthor,mzSource,detailHref,mzType");
			request.put("memberId", Utility.getString("user_id", ""));
			requests.add(request);
		}
		return requests;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (request == null || resultData == null) {
			return;
		}
		List<Map<String, String>> infos = null;
		switch (request.getRequestType()) {
		case REQUEST_COLLECTION:
			// The collection list is the first element of the parcelable list stored under the
			// request type as a string key, for example "33".
			ArrayList<?> result = resultData.getParcelableArrayList(request.getRequestType()+"");
			infos = (List<Map<String, String>>) result.get(0);
			// A null list shows the empty-collection message and leaves allMap and the title
			// untouched.
			if(infos==null){
				mCenterInfoText.setText(R.string.hava_not_collection);
				mCenterInfoView.setVisibility(View.VISIBLE);
				return;
			}
			mTitleText.setVisibility(View.VISIBLE);
			mCenterInfoView.setVisibility(View.GONE);
			refreshMapAdapter(infos);
			break;
		case REQUEST_DELETE:
			int result1 = resultData.getInt(request.getRequestType()+"");
			break;
		}
		
	}
	
	private void refreshMapAdapter(List<Map<String, String>> infos) {
		Log.d("xx", "====collection===" + infos);
		// Any reply ends edit mode first, so checks made before the reload are cleared.
		dealEditStatus();
		// An empty page leaves allMap unchanged. During a footer load, it also marks the list as
		// fully loaded.
		if(infos != null && infos.size() == 0){
			if(pullToRefresh.isDoMore()){
				Utility.showToastInfo(context,getString(R.string.load_complete));
				pullToRefresh.onFooterRefreshComplete();
				pullToRefresh.isLoadAll(true);
			}
			return;
		}
		if(pullToRefresh.isDoMore()){
			allMap.addAll(infos);
		}else{
			// allMap now refers to the reply's list itself rather than to a copy.
			allMap = infos;
		}
		mDataAdapter.setData(allMap);
		mDataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 处理标题
	 */
	private void dealEditStatus(){
		mDataAdapter.setChecking(false);// 非编辑状态
		mDataAdapter.selectAll(false);  // 反选全部选中的条目
		mButtom.setVisibility(View.GONE);
		// Only a label that reads the complete text is switched back; any other label stays as it
		// is.
		if (mTitleText.getText().equals(getString(R.string.complete))) {
			mTitleText.setText(R.string.edit);
		}
	}

	/***
	 * 编辑按钮是否可用
	 */
	public boolean getEditEnabled() {
		// Edit is offered only once the adapter exists and at least one row is loaded.
		if (mDataAdapter != null && allMap.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean isEditState() {
		return editState;
	}

	/***
	 * 编辑按钮监听
	 */
	public void onEditChange(boolean flag) {
		// With no adapter or no rows, the call leaves the bar as it was and forces editState to
		// false.
		if (mDataAdapter != null && allMap.size() > 0) {
			mDataAdapter.setChecking(flag);
			mDataAdapter.notifyDataSetChanged();
			editState = flag;
			if (flag == true) {
				mButtom.setVisibility(View.VISIBLE);
			} else {
				mButtom.setVisibility(View.GONE);
			}
		} else {
			editState = false;
		}
	}

}
