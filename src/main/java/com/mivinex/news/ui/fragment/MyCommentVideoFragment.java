/*
 * Lists the logged-in user's comments as string maps in a pull-to-refresh list. A tap opens a live
 * or detail screen, and a long press offers deletion. getInitialRequest builds a paged request
 * from the member id and pageNumber, or shows a login prompt and returns null. onRequestSucess
 * replaces the list for page 1 and appends for later pages, stepping pageNumber back when a later
 * page comes back empty. The static publishObservable, created in initAllMembers, lets other code
 * call notifyDataChange so that update reloads page 1. DelDialog keeps the id and position picked
 * by a long press, sends the delete request and removes the row from the local list.
 */
package com.mivinex.news.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.activity.NewsDetailActivity;
import com.mivinex.news.ui.adapter.MyCommentVideoListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MyCommentVideoFragment extends RequestFragment implements Observer {
	
	/**
	 * Backing list shared with the adapter: it is replaced on page 1, appended to on later pages
	 * and has rows removed by DelDialog, and list positions index into it directly.
	 */
	private List<Map<String, String>> myCommentVideoList = new ArrayList<Map<String, String>>();
	private final String folder = "myCommentVideolist";
	/**
	 * 1-based page sent as "pageYema". Header refresh and update reset it to 1, footer refresh
	 * increments it, and onRequestSucess steps it back after an empty later page.
	 */
	private int pageNumber = 1;
	private PullToRefresh pullToRefresh;
	private MyCommentVideoListViewAdapter myCommentVideoListViewAdapter ;
	private ListView mShowListView;
	private String userId;
	private View mCenterInfoView ;
	private TextView mCenterInfoText ;
	/**
	 * Static so other code can reach it through the class; each initAllMembers replaces it with a
	 * new observable whose only observer is the instance being set up.
	 */
	public static PublishObservable publishObservable ;
	private boolean isLogin ;
	
	@Override
	public int getContentViewId() {
		return R.layout.fragment_reply;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		mShowListView = (ListView)mRootView.findViewById(R.id.show_list);
		mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
		mCenterInfoText = (TextView)mRootView.findViewById(R.id.center_info_text);
		
		// Runs after the views are found because it attaches the adapter and listeners to
		// mShowListView; it also creates mDelDialog.
		initViewOperate();
		publishObservable = new PublishObservable();
		publishObservable.addObserver(this);
	}
	
	private void initViewOperate(){
		 myCommentVideoListViewAdapter = new MyCommentVideoListViewAdapter(getActivity(), myCommentVideoList);
		 mShowListView.setAdapter(myCommentVideoListViewAdapter);
		 mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> item = myCommentVideoListViewAdapter.getItem(position);
				// mzType "4" opens the live screen with mediaType 2, "3" opens the news detail
				// screen, and any other value does nothing.
				String mType = item.get("mzType");
				if("4".equals(mType)){
					//跳转到直播
					Intent intent = new Intent(context,LiveTelecastActivity.class);
					intent.putExtra("mediaType", 2);
					intent.putExtra("contentId", item.get("mzId"));
					intent.putExtra("posterUrl", item.get("haibao"));
					context.startActivity(intent);
				}else if("3".equals(mType)){
					//跳转到详情页
					Intent intent = new Intent(context,NewsDetailActivity.class);
					intent.putExtra("detailHref", item.get("detailHref"));
					intent.putExtra("id", item.get("mzId"));
					context.startActivity(intent);
				}
			}
		});
		mShowListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> item = myCommentVideoListViewAdapter.getItem(position);
				// "id" is the comment id used by the delete request; the long press is consumed
				// only when it is non-empty, so rows without an id fall back to normal click
				// handling.
				String ids = item.get("id");
				if(!TextUtils.isEmpty(ids)){
					// Only stores the id and position and shows the dialog; nothing is deleted
					// until its delete button is pressed.
					mDelDialog.onDelete(ids, position);
				}
				return !TextUtils.isEmpty(ids);
			}
		});
		pullToRefresh = new PullToRefresh(mRootView, folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(new RefreshListener() {
			@Override
			public void onHeaderRefresh() {
				pageNumber = 1;
				// Launched after pageNumber is reset, so the request asks for page 1 and the
				// result replaces the list.
				launchRequest(getInitialRequest());
				pullToRefresh.setIsDoMore(false);
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
				
			}
			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				pageNumber++;
				// pageNumber is already incremented, so this asks for the next page and the result
				// is appended.
				launchRequest(getInitialRequest());
				pullToRefresh.onFooterRefreshComplete();
			}
		});	
		mDelDialog = new DelDialog(context);
	}
	
	@Override
	public List<Request> getInitialRequest() {
		List<Request> requests = new ArrayList<Request>();
		// 判断用户登录，未登录提示登录
		userId = ITVApplication.sharedPreferences.getString("user_id", "");
		isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
		if(isLogin){
			mShowListView.setVisibility(View.VISIBLE);
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_COMMENT_LIST);
			request.put("memberId", userId);
			request.put("pageYema", pageNumber+"");
			requests.add(request);
		}else{
			mShowListView.setVisibility(View.GONE);
			getLoadingIndicatorView().setVisibility(View.GONE);
			getErrorIndicatorLayout().setVisibility(View.VISIBLE);
			getErrorMsgTextView().setText(R.string.login_first);
			// Returns null rather than an empty list when not logged in.
			requests = null;
		}
		return requests;
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if(request == null||resultData == null){
			return ;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>)resultData.getSerializable(request.getRequestType()+"");
		// On page 1, an empty response shows the "no comments" state only if nothing is displayed
		// yet; otherwise a toast appears and the existing rows stay.
		if(pageNumber == 1){
			if(data==null||data.size()==0){
				if(myCommentVideoListViewAdapter.getCount()==0){
					mShowListView.setVisibility(View.GONE);
					getErrorIndicatorLayout().setVisibility(View.VISIBLE);
					getErrorMsgTextView().setText(R.string.hava_not_comment);
				}else{
					Utility.showToast(context, getString(R.string.get_empty_result));
				}
			}else{
				@SuppressWarnings("unchecked")
				List<Map<String,String>> list = (List<Map<String, String>>)data.get("list");
				if(list == null||list.size()==0){
					if(myCommentVideoListViewAdapter.getCount()==0){
						mShowListView.setVisibility(View.GONE);
						getErrorIndicatorLayout().setVisibility(View.VISIBLE);
						getErrorMsgTextView().setText(R.string.hava_not_comment);
					}else{
						Utility.showToast(context, getString(R.string.get_empty_result));
					}
				}else{
					// Clear plus addAll keeps the same list instance the adapter holds while
					// replacing its contents.
					myCommentVideoList.clear();
					myCommentVideoList.addAll(list);
					myCommentVideoListViewAdapter.notifyDataSetChanged();
				}
				
			}
		}else{
			// An empty later page steps pageNumber back so the next footer pull requests that page
			// again; for example, an empty page 3 sets pageNumber to 2, and the next pull asks for
			// 3. The ternary keeps it at least 1.
			if(data==null||data.size()==0){
				pageNumber = pageNumber>1?pageNumber-1:1;
				Utility.showToast(context, getString(R.string.get_empty_result));
			}else{
				@SuppressWarnings("unchecked")
				List<Map<String,String>> list = (List<Map<String, String>>)data.get("list");
				if(list == null||list.size()==0){
					pageNumber = pageNumber>1?pageNumber-1:1;
					Utility.showToast(context, getString(R.string.load_complete));
				}else{
					myCommentVideoList.addAll(list);
					myCommentVideoListViewAdapter.notifyDataSetChanged();
				}
				
			}
		}
	}
	
	@Override
	public void onRequestError(int errorType) {
		// The list is hidden before the base class handles the error, and shown again below only
		// when the adapter already has rows.
		mShowListView.setVisibility(View.GONE);
		super.onRequestError(errorType);
		if(myCommentVideoListViewAdapter.getCount()!=0){//加载数据错误后，显示之前的数据
			getErrorIndicatorLayout().setVisibility(View.GONE);
			mShowListView.setVisibility(View.VISIBLE);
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
	
	@Override
	public void update(Observable observable, Object data) {
		// Any notification reloads from page 1; the observable and data arguments are ignored.
		pageNumber = 1;
		launchRequest(getInitialRequest());
	}
	
	private DelDialog mDelDialog;
	/**
	 * Inner (non-static) class, so it reaches the fragment's list, adapter, error views and
	 * getString.
	 */
	class DelDialog extends Dialog {
		Context mContext;
		View mRootView;
		Button mDelete;
		/**
		 * Row index recorded by onDelete and removed from myCommentVideoList when delete is
		 * pressed.
		 */
		int mPosition;
		ITVRequestManager mRequestManager;
		/**
		 * Built by onDelete each time before show, so the button always sends the latest
		 * selection.
		 */
		Request request;

		public DelDialog(Context context) {
			super(context, com.baidu.navisdk.R.string.nsdk_string_rg_open_gps);
			mContext = context;
			mRootView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog_layout, null);
			mDelete = (Button) mRootView.findViewById(R.id.delete_dialog_del);
			setContentView(mRootView);
			getWindow().setGravity(Gravity.CENTER);
			mRequestManager = ITVRequestManager.from(context);
			mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete runs asynchronously; a result other than 1, or -100 when the key
					// is missing, and each error callback only show a toast.
					mRequestManager.execute(request, new RequestManager.RequestListener() {
						@Override
						public void onRequestFinished(Request request, Bundle resultData) {
							if (resultData.getInt(request.getRequestType()+"",-100) != 1) {
								Utility.showToast(mContext, getString(R.string.server_delete_error));
							}
						}
						@Override
						public void onRequestDataError(Request request) {
							Utility.showToast(mContext, getString(R.string.server_delete_error));
						}
						@Override
						public void onRequestCustomError(Request request, Bundle resultData) {
							Utility.showToast(mContext, getString(R.string.server_delete_error));
						}
						@Override
						public void onRequestConnectionError(Request request, int statusCode) {
							Utility.showToast(mContext, getString(R.string.server_delete_error));
						}
					});
					// 不重新请求列表，直接在内存中删除该项
					myCommentVideoList.remove(mPosition);
					// Removing the last row switches to the "no comments" message.
					if(myCommentVideoList.size()==0){
						getErrorIndicatorLayout().setVisibility(View.VISIBLE);
						getErrorMsgTextView().setText(R.string.hava_not_comment);
					}
					myCommentVideoListViewAdapter.notifyDataSetChanged();
					dismiss();
				}
			});
		}
		/**
		 * Called from the long-press handler; it sets the request and position before show so the
		 * button acts on this row.
		 */
		public void onDelete(String ids, int position) {
			request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DEL_COMMENT);
			request.put("id", ids);
			mPosition = position;
			show();
		}
	}
	
	public class PublishObservable extends Observable {
		public PublishObservable() {
			super();
		}

		/**
		 * setChanged must come first, because java.util.Observable skips notifyObservers when no
		 * change is marked.
		 */
		public void notifyDataChange() {
			setChanged();
			notifyObservers();
		}
	}
	
}
