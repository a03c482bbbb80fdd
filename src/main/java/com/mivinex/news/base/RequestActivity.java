/*
 * Base screen that runs datadroid requests through ITVRequestManager and routes their outcomes to
 * hooks that subclasses override. Subclasses supply the layout id, the first requests and the
 * views for the loading and error states. mRequestList holds requests that have been sent but not
 * answered; it decides which results reach onRequestSucess and is kept across recreation through
 * the saved state. Every failure goes through handleException, which hides the loading view and
 * calls onRequestError unless the screen is already destroyed.
 */
package com.mivinex.news.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.ui.listener.BackGestureListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that sets getContentViewId() as its layout, calls initAllMembers and then either sends
 * getInitialRequest() or shows the no-network error, all inside onCreate.
 */
public abstract class RequestActivity extends FragmentActivity implements RequestBaseUi {

	/**
	 * The same key is used by onSaveInstanceState to store the pending requests and by
	 * initAllMembers to read them back.
	 */
	protected static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";

	protected ITVRequestManager mRequestManager = null;
	/**
	 * A request leaves this list on success or on any of the three error callbacks. initAllMembers
	 * makes sure it is never null, and the callbacks rely on that.
	 */
	protected ArrayList<Request> mRequestList = null;
	protected boolean mContextDestroyed = false;

	public Context context;

	private GestureDetector mGestureDetector;
	/**
	 * Off by default, so touches go straight to normal dispatch until a subclass calls
	 * setNeedBackGesture(true).
	 */
	private boolean mNeedBackGesture = false;

	/**
	 * Both are copied from the bundle of the last custom error; msgString is reused as the text of
	 * the EMPTY_RESULT error.
	 */
	String statuString = "";
	String msgString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this call has to
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mGestureDetector = new GestureDetector(getApplicationContext(), new BackGestureListener(this));
		// The layout is set before initAllMembers so that subclasses can find views there.
		setContentView(getContentViewId());
		initAllMembers(savedInstanceState);
		// With no network, no request is sent and the network error is shown at once.
		if (Utility.isNetworkAvailable(context)) {
			if (needShowLoadingIndicator()) {
				onLoadingIndicatorShow();
			}
			// The default getInitialRequest returns null, and launchRequest ignores a null list,
			// so nothing is sent unless a subclass overrides it.
			launchRequest(getInitialRequest());
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When enabled, a right swipe that the detector consumes closes the activity.
		if (mNeedBackGesture) {
			// The detector sees the event first; only when it returns false does the event go on
			// to the views.
			return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setNeedBackGesture(boolean flag) {
		mNeedBackGesture = flag;
	}

	@Override
	public void onDestroy() {
		// Set before super so that results and errors arriving during teardown are ignored.
		mContextDestroyed = true;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This stores the requests still pending, and initAllMembers reads them back under the
		// same key after recreation.
		outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		// Cleared here because this runs at the start of every onCreate.
		mContextDestroyed = false;
		mRequestManager = ITVRequestManager.from(this);
		if (savedInstanceState != null) {
			mRequestList = savedInstanceState.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
		}
		// The list is null on a fresh start or when the saved bundle had no entry; after this it
		// is always an empty or restored list.
		if (mRequestList == null) {
			mRequestList = new ArrayList<Request>();
		}
	}

	@Override
	public void initLoader() {
	}

	@Override
	public List<Request> getInitialRequest() {
		return null;
	}

	@Override
	public final void launchRequest(List<Request> requestlList) {
		// A null or empty list does nothing. Each request is tracked so that onRequestFinished
		// accepts its result.
		if (requestlList == null || requestlList.isEmpty()) {
			return;
		}
		for (Request request : requestlList) {
			// The manager reports back to this activity, and tracking the request is what lets
			// onRequestFinished accept its result.
			mRequestManager.execute(request, this);
			mRequestList.add(request);
		}
		// A relaunch hides an error layout left from an earlier failure; INVISIBLE keeps its space
		// in the layout.
		View errorIndicatorLayout = getErrorIndicatorLayout();
		if (errorIndicatorLayout != null && errorIndicatorLayout.getVisibility() == View.VISIBLE) {
			errorIndicatorLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onRequestConnectionError(Request request, int statusCode) {
		// Removing a request that is not in the list does nothing, so repeated or untracked errors
		// are harmless.
		mRequestList.remove(request);
		// -1 is a network failure, any other code a server response error.
		if (statusCode == -1) {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR);
		}
	}

	@Override
	public final void onRequestCustomError(Request request, Bundle resultData) {
		mRequestList.remove(request);
		// getString gives null for a missing key, so msgString can be null and the EMPTY_RESULT
		// case then shows no text.
		statuString = resultData.getString("status");
		msgString = resultData.getString("msg");
		Utility.showToastInfo(context, msgString);
		handleException(ExceptionHandler.EXCEPTION_TYPE_EMPTY_RESULT);
	}

	@Override
	public final void onRequestDataError(Request request) {
		mRequestList.remove(request);
		handleException(ExceptionHandler.EXCEPTION_TYPE_DATA);
	}

	@Override
	public final void onRequestFinished(Request request, Bundle resultData) {
		// Results after destroy, and for requests no longer tracked, are dropped.
		if (!mContextDestroyed && mRequestList.contains(request)) {
			// The request is removed only after onRequestSucess returns, so it is still tracked
			// while the subclass handles the result.
			onLoadingIndicatorHide();
			initLoader();
			onRequestSucess(request, resultData);
			mRequestList.remove(request);
		}
	}

	@Override
	public final void handleException(int exceptionType) {
		if (!mContextDestroyed) {
			onLoadingIndicatorHide();
			onRequestError(exceptionType);
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
	}

	@Override
	public void onRequestError(int exceptionType) {
		View errorIndicatorLayout = getErrorIndicatorLayout();
		TextView errorMsgTextView = getErrorMsgTextView();
		// Subclasses keeping the null defaults get no on-screen error.
		if (errorIndicatorLayout == null || errorMsgTextView == null) {
			return;
		}
		// The first three cases show fixed texts and EMPTY_RESULT shows the last custom-error
		// message; any other type leaves the error layout unchanged.
		switch (exceptionType) {
		case ExceptionHandler.EXCEPTION_TYPE_NETWORK:
			errorMsgTextView.setText(R.id.bnav_rg_btn_location);
			errorIndicatorLayout.setVisibility(View.VISIBLE);
			break;
		case ExceptionHandler.EXCEPTION_TYPE_DATA:
			errorMsgTextView.setText(R.id.bnav_rg_location_progress);
			errorIndicatorLayout.setVisibility(View.VISIBLE);
			break;
		case ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR:
			errorMsgTextView.setText(R.id.bnav_rg_assistguide_layout);
			errorIndicatorLayout.setVisibility(View.VISIBLE);
			break;
		case ExceptionHandler.EXCEPTION_TYPE_EMPTY_RESULT:
			errorMsgTextView.setText(msgString);
			errorIndicatorLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean needShowLoadingIndicator() {
		return true;
	}

	@Override
	public final void onLoadingIndicatorShow() {
		View loadingIndicatorView = getLoadingIndicatorView();
		if (loadingIndicatorView != null) {
			loadingIndicatorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onLoadingIndicatorHide() {
		View loadingIndicatorView = getLoadingIndicatorView();
		if (loadingIndicatorView != null) {
			// GONE removes the loading view from the layout entirely, unlike the INVISIBLE used
			// for the error layout.
			loadingIndicatorView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getErrorIndicatorLayout() {
		return null;
	}

	@Override
	public TextView getErrorMsgTextView() {
		return null;
	}

	@Override
	public View getLoadingIndicatorView() {
		// Looks up info_loading in the current layout; when the layout lacks it, the result is
		// null and showing or hiding does nothing.
		return findViewById(com.mivinex.news.gudao.R.id.info_loading);
	}
}
