/*
 * Shows a paged list of comments left on the signed-in user's videos, lets a tap open the
 * commented video and a long press delete a comment. getInitialRequest builds the list request
 * from stored login data and pageNumber. The pull-to-refresh header resets pageNumber to 1 and the
 * footer advances it, and onRequestSucess then either replaces or appends rows in
 * replyMyVideoList, the list the adapter displays. DelDialog holds the delete request and row
 * position set by onDelete, sends the request on its button, and removes the row locally whatever
 * the server later answers.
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
import com.mivinex.news.ui.adapter.ReplyMyVideoListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ReplyMyVideoFragment.java
 * @Description: 我视频详情的评论界面Fragment
 */
public class ReplyMyVideoFragment extends RequestFragment {
	/**
	 * Built at the end of initViewOperate and reused for every delete; each onDelete call
	 * overwrites its pending request and position.
	 */
	private DelDialog mDelDialog;
	private View mCenterInfoView;
	private ListView mShowListView;
	private TextView mCenterInfoText;
	private PullToRefresh pullToRefresh;
	private ReplyMyVideoListViewAdapter replyMyVideoListViewAdapter;
	/**
	 * Name handed to PullToRefresh together with the root view.
	 */
	private final String folder = "replyMyVideolist";
	private String userId;
	private boolean isLogin;
	/**
	 * One-based page sent as "pageYema"; a later page that comes back empty steps it back by one,
	 * so the next footer pull asks for the same page again.
	 */
	private int pageNumber = 1;
	/**
	 * The adapter is given this same list object, and every change here is made in place before
	 * notifyDataSetChanged, so the field must not be reassigned to a new list.
	 */
	private List<Map<String, String>> replyMyVideoList = new ArrayList<Map<String, String>>();

	@Override
	public int getContentViewId() {
		return R.layout.fragment_reply;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mShowListView = (ListView) mRootView.findViewById(R.id.show_list);
		mCenterInfoView = mRootView.findViewById(R.id.center_info_view);
		mCenterInfoText = (TextView) mRootView
				.findViewById(R.id.center_info_text);
		// Must run after the views above are found, since it wires listeners onto mShowListView.
		initViewOperate();
	}

	private void initViewOperate() {
		replyMyVideoListViewAdapter = new ReplyMyVideoListViewAdapter(
				getActivity(), replyMyVideoList);
		mShowListView.setAdapter(replyMyVideoListViewAdapter);
		mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row is a string map; its "mzId" and "haibao" values go to the player as
				// contentId and posterUrl, with mediaType fixed at 2.
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				Intent nIntent = new Intent(context,
						LiveTelecastActivity.class);
				nIntent.putExtra("mediaType", 2);
				nIntent.putExtra("contentId", map.get("mzId"));
				nIntent.putExtra("posterUrl", map.get("haibao"));
				context.startActivity(nIntent);
			}
		});
		mShowListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row without a usable "id" returns false, so the long press is not consumed and
				// no dialog opens.
				String commId = replyMyVideoListViewAdapter.getItem(position)
						.get("id");
				if (!TextUtils.isEmpty(commId)) {
					mDelDialog.onDelete(commId, position);
				}
				return !TextUtils.isEmpty(commId);
			}
		});
		pullToRefresh = new PullToRefresh(mRootView, folder);
		pullToRefresh.initPullToRefresh(true, true);
		pullToRefresh.addRefreshListener(new RefreshListener() {

			@Override
			public void onHeaderRefresh() {
				// Reset before launching because getInitialRequest reads pageNumber when it builds
				// the request.
				pageNumber = 1;
				launchRequest(getInitialRequest());
				pullToRefresh.setIsDoMore(false);
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.isLoadAll(false);
			}

			@Override
			public void onFooterRefresh() {
				pullToRefresh.setIsDoMore(true);
				// Incremented before the request is built; onRequestSucess undoes this if the page
				// is empty, e.g. page 3 empty drops back to 2.
				pageNumber++;
				launchRequest(getInitialRequest());
				pullToRefresh.onFooterRefreshComplete();
			}
		});
		mDelDialog = new DelDialog(context);
	}

	@Override
	public List<Request> getInitialRequest() {
		List<Request> mRequestList = new ArrayList<Request>();
		// Login state is read on every call, so a login made after this fragment opened takes
		// effect on the next refresh.
		userId = ITVApplication.sharedPreferences.getString("user_id", "");
		isLogin = ITVApplication.sharedPreferences.getBoolean(
				"user_is_login", false);
		if (isLogin) {
			mShowListView.setVisibility(View.VISIBLE);
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_COMMENT_LIST);
			request.put("toMemberId", userId);
			request.put("pageYema", pageNumber + "");
			mRequestList.add(request);
		} else {
			// Not logged in: the list is hidden, the login_first message shown in the center info
			// view, and null returned instead of a request list.
			mShowListView.setVisibility(View.GONE);
			getLoadingIndicatorView().setVisibility(View.GONE);
			getErrorIndicatorLayout().setVisibility(View.VISIBLE);
			getErrorMsgTextView().setText(R.string.login_first);
			mRequestList = null;
		}
		return mRequestList;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (request != null && resultData != null) {
			// The result is stored under the request type as a decimal string, the same key the
			// delete callback uses.
			HashMap<String, Object> nHashMap = (HashMap<String, Object>) resultData
					.getSerializable(request.getRequestType() + "");
			// On page 1 a non-empty result replaces all rows; an empty or missing result keeps any
			// rows already shown and only toasts, or shows the no-comment message when there are
			// none.
			if (pageNumber == 1) { // 第一次加载
				if (nHashMap != null && nHashMap.size() != 0) {
					List<Map<String, String>> results = (List<Map<String, String>>) nHashMap
							.get("list");
					if (results != null && results.size() != 0) {
						replyMyVideoList.clear();
						replyMyVideoList.addAll(results);
						replyMyVideoListViewAdapter.notifyDataSetChanged();
					} else {
						// 展示数据为空
						if (replyMyVideoListViewAdapter.getCount() == 0) {
							mShowListView.setVisibility(View.GONE);
							getErrorIndicatorLayout()
									.setVisibility(View.VISIBLE);
							getErrorMsgTextView()
									.setText(R.string.hava_not_comment);
						} else {
							Utility.showToast(context,
									getString(R.string.get_empty_result));
						}
					}
				} else {
					// 展示数据为空
					if (replyMyVideoListViewAdapter.getCount() == 0) {
						mShowListView.setVisibility(View.GONE);
						getErrorIndicatorLayout().setVisibility(View.VISIBLE);
						getErrorMsgTextView()
								.setText(R.string.hava_not_comment);
					} else {
						Utility.showToast(context,
								getString(R.string.get_empty_result));
					}
				}
			} else {
				// Later pages only append; nothing already loaded is cleared.
				if (nHashMap != null && nHashMap.size() != 0) {
					List<Map<String, String>> results = (List<Map<String, String>>) nHashMap
							.get("list");
					if (results != null && results.size() != 0) {
						replyMyVideoList.addAll(results);
						replyMyVideoListViewAdapter.notifyDataSetChanged();
					} else {
						// 展示数据为空
						pageNumber = (pageNumber > 1) ? pageNumber - 1 : 1;
						Utility.showToast(context,
								getString(R.string.load_complete));
					}
				} else {
					// 展示数据为空
					pageNumber = (pageNumber > 1) ? pageNumber - 1 : 1;
					Utility.showToast(context,
							getString(R.string.get_empty_result));
				}
			}
		}
	}

	@Override
	public void onRequestError(int nErrorType) {
		// The list is hidden before the base error handling runs; if rows were already loaded, the
		// list is shown again and the error view hidden, so a failed refresh keeps the old rows
		// visible.
		mShowListView.setVisibility(View.GONE);
		super.onRequestError(nErrorType);
		if (replyMyVideoListViewAdapter.getCount() != 0) {
			getErrorIndicatorLayout().setVisibility(View.GONE);
			mShowListView.setVisibility(View.VISIBLE);
			getErrorMsgTextView().setText(R.string.hava_not_comment);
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
		// Looked up in the root view on every call rather than kept in a field.
		return mRootView.findViewById(R.id.info_loading);
	}

	/**
	 * 删除评论对话框
	 */
	class DelDialog extends Dialog {

		/**
		 * Set by onDelete and sent when the delete button is pressed.
		 */
		Request request;
		Context mContext;
		View mRootView;
		Button mDelete;
		int mPosition;
		ITVRequestManager mRequestManager;

		public DelDialog(Context context) {
			super(context, com.baidu.navisdk.R.string.nsdk_string_rg_open_gps);
			this.mContext = context;
			mRootView = LayoutInflater.from(mContext).inflate(
					R.layout.delete_dialog_layout, null);
			mDelete = (Button) mRootView.findViewById(R.id.delete_dialog_del);
			this.setContentView(mRootView);
			getWindow().setGravity(Gravity.CENTER);
			mRequestManager = ITVRequestManager.from(context);
			mDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callbacks below only show a toast on failure; they never put a removed
					// row back.
					mRequestManager.execute(request,
							new RequestManager.RequestListener() {

								@Override
								public void onRequestConnectionError(
										Request request, int statusCode) {
									Utility.showToast(
											mContext,
											getString(R.string.server_delete_error));
								}

								@Override
								public void onRequestCustomError(
										Request request, Bundle resultData) {
									Utility.showToast(
											mContext,
											getString(R.string.server_delete_error));
								}

								@Override
								public void onRequestDataError(
										Request request) {
									Utility.showToast(
											mContext,
											getString(R.string.server_delete_error));
								}

								@Override
								public void onRequestFinished(
										Request request, Bundle resultData) {
									// A missing key yields -100, so any answer other than exactly
									// 1, including no answer, counts as a failed delete.
									int result = resultData
											.getInt(request
													.getRequestType()
													+ "",
													-100);
									if (result != 1) {
										Utility.showToast(
												mContext,
												getString(R.string.server_delete_error));
									}
								}
							});
					// Runs right after execute is called, not inside onRequestFinished, so the row
					// disappears even when the server delete later fails; emptying the list brings
					// back the no-comment message.
					replyMyVideoList.remove(mPosition);
					if (replyMyVideoList.size() == 0) {
						getErrorIndicatorLayout()
								.setVisibility(View.VISIBLE);
						getErrorMsgTextView().setText(
								R.string.hava_not_comment);
					}
					replyMyVideoListViewAdapter.notifyDataSetChanged();
					DelDialog.this.dismiss();
				}
			});
		}

		/**
		 * Only one delete is pending at a time: the request and position are replaced here and the
		 * dialog shown for confirmation.
		 */
		public void onDelete(String ids, int position) {
			request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DEL_COMMENT);
			request.put("id", ids);
			mPosition = position;
			show();
		}
	}

}
