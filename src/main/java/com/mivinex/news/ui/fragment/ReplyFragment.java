/*
 * Lists replies to the signed-in user's comments, with pull-down and pull-up refresh, and opens
 * the comment list for a tapped row. onLaunchRequest hides the error area, shows loading and sends
 * the request built by getInitialRequest. getInitialRequest reads the login state from shared
 * preferences on each call, and when signed out it shows a sign-in prompt and returns null instead
 * of a list. onRequestSucess fills mReplyMeList from a reply result, or shows a toast for a delete
 * result. The parent tab host reads getEditEnabled to decide whether its edit title shows.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.ReplyMeInfo;
import com.mivinex.news.data.model.ReplyMeItemInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.CommentListActivity;
import com.mivinex.news.ui.adapter.ReplyMeListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends  RequestFragment {
	
	/**
	 * Backing list handed to the adapter; it is changed in place and the adapter is notified,
	 * never replaced.
	 */
	private List<ReplyMeItemInfo> mReplyMeList = new ArrayList<ReplyMeItemInfo>();
	
	private ReplyMeListViewAdapter mReplyMeListViewAdapter;
	
	private View mCenterInfoView;
	
	private TextView mCenterInfoText;
	
	private ImageView mCenterIcon;
	
	private ListView mShowListView;
	
	private String memberId;
	
	private boolean isLogin;
	
	/**
	 * Key passed to PullToRefresh for this list.
	 */
	private final String folder = "reply.me";	
	
	private PullToRefresh pullToRefresh;
	
	private int pageNumber = 1;
	
	/**
	 * Never changed here, so it stays 1: a result that arrives while pageNumber is 1 marks the
	 * list fully loaded, and a later page reopens loading.
	 */
	private int totalPageNumber = 1;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_reply;
	}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mShowListView = (ListView) mRootView.findViewById(R.id.show_list);
		mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
		mCenterInfoText = (TextView) mRootView.findViewById(R.id.center_info_text);
		mCenterIcon = (ImageView) mRootView.findViewById(R.id.center_info_icon);
		initViewOperate();
	}
	
	private void initViewOperate() {
		mReplyMeListViewAdapter = new ReplyMeListViewAdapter(getActivity(), mReplyMeList);
		mShowListView.setAdapter(mReplyMeListViewAdapter);
		mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The extras pass the row's info id, its page and index within the comments, and
				// its detail URL to CommentListActivity.
				ReplyMeItemInfo mReplyMeItemInfo = (ReplyMeItemInfo) mReplyMeListViewAdapter.getItem(position);
				String infoId = mReplyMeItemInfo.getInfoId();
				Intent intent = new Intent();
				intent.putExtra("mzId", infoId);
				intent.putExtra("currentPage", mReplyMeItemInfo.getPage());
				intent.putExtra("currentIndex", mReplyMeItemInfo.getCurrentIndex());
				intent.putExtra("urlPath", mReplyMeItemInfo.getDetailUrl());
				intent.setClass(getActivity(), CommentListActivity.class);
				startActivity(intent);
			}
		});
		
		pullToRefresh = new PullToRefresh(mRootView, folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(
				new RefreshListener() {
					
					@Override
					public void onHeaderRefresh() {
						// Resetting to page 1 makes the next result clear the list before adding
						// rows.
						pageNumber = 1;
						pullToRefresh.setIsDoMore(false);
						onLaunchRequest();
						pullToRefresh.onHeaderRefreshComplete();
						pullToRefresh.isLoadAll(false);
					}
					
					@Override
					public void onFooterRefresh() {
						pullToRefresh.setIsDoMore(true);
						// Once pageNumber is above 1, the next result is appended to the existing
						// rows instead of replacing them.
						pageNumber +=1;
						onLaunchRequest();
						pullToRefresh.onFooterRefreshComplete();
					}
				});
	}
	
	public boolean getEditEnabled() {
		// True only once the adapter exists and at least one row is held.
		if(mReplyMeListViewAdapter == null || mReplyMeList.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public List<Request> getInitialRequest() {
		List<Request> initialRequests = new ArrayList<Request>();
		// Read on every call, so signing in or out takes effect on the next launch; the defaults
		// are an empty id and signed out.
		memberId = ITVApplication.sharedPreferences.getString("user_id", "");
		isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
		if(isLogin) {
			mShowListView.setVisibility(View.VISIBLE);
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_REPLY_ME);
			request.put("siteId", Constant.CURRENT_SITE.getId());
			request.put("memberId", memberId);
			initialRequests.add(request);
		} else {
			mShowListView.setVisibility(View.GONE);
			getLoadingIndicatorView().setVisibility(View.GONE);
			getErrorIndicatorLayout().setVisibility(View.VISIBLE);
			getErrorMsgTextView().setText("请您先登录！");
			// When signed out, null is returned instead of an empty list and is passed on to
			// launchRequest.
			initialRequests = null;
		}
		
		return initialRequests;
	}
	
	public void  onLaunchRequest(){
		getErrorIndicatorLayout().setVisibility(View.GONE);
		onLoadingIndicatorShow();;
		launchRequest(getInitialRequest());
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle data){
		// A null request or bundle is ignored and the indicators are left as they are.
		if(request==null||data==null)return;
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_REPLY_ME:
			ReplyMeInfo replyMeInfo = (ReplyMeInfo) data
					.getSerializable(request.getRequestType()+"");
			// A missing or empty reply set shows the empty message in the center info area on any
			// page, and the rows already held are kept.
			if(replyMeInfo == null 
					|| replyMeInfo.getData().size() == 0) {
				getErrorIndicatorLayout().setVisibility(View.VISIBLE);
				mCenterIcon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night);
				getErrorMsgTextView().setText("还没有人评论，加油跟贴吧");
			} else {
				// Example: the first load has pageNumber 1, which equals totalPageNumber, so the
				// list is marked fully loaded; after one pull-up pageNumber is 2 and loading is
				// reopened.
				if(totalPageNumber == pageNumber){
					pullToRefresh.isLoadAll(true);
				}else{
					pullToRefresh.isLoadAll(false);
				}
				// Page 1 clears the list before adding rows, so a header refresh replaces it,
				// while later pages append.
				if(pageNumber == 1){
					mReplyMeList.clear();
				}
				int size = replyMeInfo.getData().size();
				for(int i=0; i< size; i++) {
					mReplyMeList.add(replyMeInfo.getData().get(i));
				}
				mReplyMeListViewAdapter.setChecking(false);
				mReplyMeListViewAdapter.notifyDataSetChanged();
			}
			break;
		case ITvRequestFactory.REQUEST_TYPE_REPLY_ME_DEL:
			// Delete results are plain strings: null shows a failure toast, text containing the
			// success word shows a fixed success toast, and any other text is shown as it is.
			String result = data
					.getString(request.getRequestType()+"");
			if(result == null) {
				Utility.showToast(context, "删除失败");
			} else if(result.contains("成功")) {
				Utility.showToast(context, "删除成功");
			} else {
				Utility.showToast(context, result);
			}
			break;
		}
	}

	@Override
	public View getErrorIndicatorLayout() {
		return mCenterInfoView;
	}
	
	@Override
	public TextView getErrorMsgTextView() {
		return mCenterInfoText;
	}
	
	@Override
	public View getLoadingIndicatorView() {
		return mRootView.findViewById(R.id.info_loading);
	}
	
}
