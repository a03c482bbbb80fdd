/*
 * Shows the logged-in member's commented news in a pull-to-refresh list and opens an entry's
 * detail page on tap. getInitialRequest reads the login state from shared preferences. When logged
 * in, it builds one request with the site id and member id; otherwise it shows a login prompt and
 * returns null. onLaunchRequest hides the error view, shows the loading view and launches that
 * request. Header refresh sets pageNumber to 1 and footer refresh increments it before
 * relaunching, so onRequestSucess clears the list on page 1 and appends non-null entries on later
 * pages. The error, message and loading views are the center-info and info_loading views of the
 * reply layout.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.MyCommentNewsInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.InfoListAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class MyCommentNewsFragment extends RequestFragment {

	/**
	 * Backing list handed to mNewsListAdapter; it is changed in place, so the adapter shows the
	 * changes after notifyDataSetChanged.
	 */
	private List<Info> myNewsList = new ArrayList<Info>();
	private final String folder = "my.comment.news";
	private int pageNumber = 1;
	/**
	 * Compared with pageNumber in onRequestSucess: when both are 1 on the first page, the footer
	 * is marked as fully loaded.
	 */
	private int totalPageNumber = 1;
	private InfoListAdapter mNewsListAdapter;
	private ListView mShowListView;
	private PullToRefresh pullToRefresh;
	private String memberId;
	private boolean isLogin;
	private View mCenterInfoView ;
	private TextView mCenterInfoText ;
	private ImageView mCenterIcon ;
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
		// The adapter reads myNewsList directly, so this list must not be replaced by a new
		// instance later.
		mNewsListAdapter = new InfoListAdapter(getActivity(), myNewsList, "0");
		mShowListView.setAdapter(mNewsListAdapter);
		mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight to the adapter, and the entry's detail URL and target
				// decide which page Utility.intoDetailPage opens.
				Info mInfo = (Info)mNewsListAdapter.getItem(position);
				Utility.intoDetailPage(getActivity(), mInfo.getDetailUrl(),mInfo.getTarget());
			}
		});
		// 初始化pullToRefresh刷新
		pullToRefresh = new PullToRefresh(mRootView, folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(new RefreshListener() {
			@Override
			public void onHeaderRefresh() {
				// Page 1 makes onRequestSucess clear the list before appending, so a pull-down
				// replaces the rows instead of duplicating them.
				pageNumber = 1;
				pullToRefresh.setIsDoMore(false);
				onLaunchRequest();
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
			}
			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				// Incremented before launching so onRequestSucess sees the new page and appends;
				// for example, going from page 1 to 2 keeps the page-1 rows.
				pageNumber++;
				onLaunchRequest();
				pullToRefresh.onFooterRefreshComplete();
			}
		});	
	}
	
	@Override
	public List<Request> getInitialRequest() {
		List<Request> requests = new ArrayList<Request>();
		// 判断用户登录，未登录提示登录
		memberId = ITVApplication.sharedPreferences.getString("user_id", "");
		isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
		if(isLogin){
			mShowListView.setVisibility(View.VISIBLE);
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_MY_COMMENT_NEWS);
			request.put("siteId", Constant.CURRENT_SITE.getId());
			request.put("memberId", memberId);
			requests.add(request);
		}else{
			mShowListView.setVisibility(View.GONE);
			getLoadingIndicatorView().setVisibility(View.GONE);
			getErrorIndicatorLayout().setVisibility(View.VISIBLE);
			getErrorMsgTextView().setText("请您先登录！");
			// Returns null rather than an empty list when the user is not logged in.
			requests = null;
		}
		return requests;
	}
     
	/**
	 * Shared by both refresh listeners; hiding the error view first removes a login prompt or
	 * empty message left by an earlier load.
	 */
	public void onLaunchRequest(){
		getErrorIndicatorLayout().setVisibility(View.GONE);
		onLoadingIndicatorShow();
	    launchRequest(getInitialRequest());
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Ignores callbacks that carry no request or no data, leaving the current list untouched.
		if(request == null||resultData == null){
			return ;
		}
		// The result is stored under the request type converted to a string.
		MyCommentNewsInfo myNewsInfo = (MyCommentNewsInfo)resultData.getSerializable(request.getRequestType()+"");
		if (myNewsInfo != null) {
			// 根据当前页跟总页数的情况显示加载状态
			if (totalPageNumber == pageNumber) {
				pullToRefresh.isLoadAll(true);
			} else {
				pullToRefresh.isLoadAll(false);
			}
			if (pageNumber == 1) {
				myNewsList.clear();
			}
			int size = myNewsInfo.getData().size();
			for (int i = 0; i < size; i++) {
				// Null entries in the returned data are skipped, so only real items reach the
				// adapter.
				if (null == myNewsInfo.getData().get(i)) {
					continue;
				}
				myNewsList.add(myNewsInfo.getData().get(i));
			}
			mNewsListAdapter.notifyDataSetChanged();

		} else {
			// A missing result shows the empty-state icon and a "no comments yet" message in the
			// center-info view.
			getErrorIndicatorLayout().setVisibility(View.VISIBLE);
			mCenterIcon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night);
			getErrorMsgTextView().setText("您还没有跟贴，加油跟贴吧");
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
		// Looked up from the root view on each call instead of being cached in a field.
		return mRootView.findViewById(R.id.info_loading);
	}	
}
