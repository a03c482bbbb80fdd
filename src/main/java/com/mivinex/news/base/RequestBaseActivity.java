package com.mivinex.news.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.ui.listener.BackGestureListener;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * onCreate sets the content view, then initAllMembers, then launchData, which takes the file cache
 * if present and the network otherwise.
 */
public abstract class RequestBaseActivity extends FragmentActivity implements
		RequestBaseUi {

	protected ITVRequestManager mRequestManager = null;
	protected ArrayList<Request> mRequestList = null;
	protected boolean mContextDestroyed = false;

	protected static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
	/**
	 * what 0 means msg.obj is a cache File to read. what 1 means msg.obj is a category list to
	 * save under fileFolder. Other codes are ignored.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				File file = (File) msg.obj;
				InfoCache infoCache = (InfoCache) FileHelper.readObject(file);
				// A cache file that is missing or cannot be read falls back to a network request.
				if (infoCache == null) {
					gotoNetwork();
				} else {
					refreshInfoCache(infoCache);
				}
				break;
			case 1:
				@SuppressWarnings("unchecked")
				List<CategoryInfo> listCategory = (List<CategoryInfo>) msg.obj;
				FileHelper.saveCategoryToInfoCache(listCategory, fileFolder);
				break;
			default:
				break;
			}
		};
	};
	protected String fileFolder;

	protected void launchData() {
		// The read is posted instead of done inline, so it runs on a later message-loop pass after
		// onCreate returns.
		File file = FileHelper.isFileByUrlExists(fileFolder);
		if (FileHelper.fileCacheExists(fileFolder)) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = file;
			handler.sendMessage(msg);
		} else {
			gotoNetwork();
		}
	}

	private void gotoNetwork() {
		// Without a network no request is sent, and only EXCEPTION_TYPE_NETWORK is reported.
		if (Utility.isNetworkAvailable(context)) {
			if (needShowLoadingIndicator())
				onLoadingIndicatorShow();
			launchRequest(getInitialRequest());
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		}
	}

	public void refreshInfoCache(InfoCache infoCache) {
	}

	public List<Request> getAllSiteRequest() {
		return null;
	}

	private GestureDetector mGestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When enabled, a gesture the detector consumes never reaches the views.
		if (mNeedBackGesture) {
			return mGestureDetector.onTouchEvent(ev)
					|| super.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	private boolean mNeedBackGesture = false;

	public void setNeedBackGesture(boolean flag) {
		mNeedBackGesture = flag;
	}

	/**
	 * <br />
	 * You have to call super.onDestroy() FIRST before anything else, NEVER
	 * FORGET IT!
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// The flag is set before super so that results and errors arriving during teardown are
		// ignored.
		mContextDestroyed = true;
		ITVApplication.mViewObservable.deleteObserver(mThemeViewObserver);

		super.onDestroy();

	}

	/**
	 * <br />
	 * You have to call super.onResume() FIRST before anything else, NEVER
	 * FORGET IT!
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// NEVER FORGET IT!
		super.onResume();

	}

	/**
	 * <br />
	 * You have to call super.onSaveInstanceState(outState) FIRST before
	 * anything else, NEVER FORGET IT!
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// NEVER FORGET IT!
		super.onSaveInstanceState(outState);

		// Pending requests are saved so initAllMembers can restore them after the activity is
		// recreated.
		outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);


	}

	/**
	 * Initializes all members. <br />
	 * Basically, override this method to initialize your members and get the
	 * savedInstanceState info.
	 * 
	 * @param savedInstanceState
	 *            The saved instance state bundle if it exists
	 */
	@Override
	public void initAllMembers(Bundle savedInstanceState) {

		mContextDestroyed = false;

		mRequestManager = ITVRequestManager.from(this);

		if (savedInstanceState != null) {
			mRequestList = savedInstanceState
					.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
		}

		// From here on mRequestList is never null.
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
		// will accept its result.
		if (requestlList == null || requestlList.isEmpty()) {
			return;
		}
		for (Request request : requestlList) {
			mRequestManager.execute(request, this);
			mRequestList.add(request);
		}
	}

	String statuString = "";
	String msgString = "";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onRequestConnectionError(Request request, int statusCode) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// statusCode -1 is reported as a network failure. Any other code is reported as a server
		// response error.
		if (statusCode == -1) {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR);
		}

		statuString = request.getString("status");
		msgString = request.getString("msg");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// msgString is set before handleException, so EXCEPTION_TYPE_EMPTY_RESULT can show the
		// server's msg.
		statuString = resultData.getString("status");
		msgString = resultData.getString("msg");
		Utility.showToastInfo(context, statuString + msgString);
		handleException(ExceptionHandler.EXCEPTION_TYPE_EMPTY_RESULT);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onRequestDataError(Request request) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		handleException(ExceptionHandler.EXCEPTION_TYPE_DATA);
	}

	/**
	 * Only here to force subclasses to use {@link #onRequestSucess(Request, Bundle)}. <br/>
	 * Directly deal with the server request response to that method instead.
	 */
	@Override
	public final void onRequestFinished(Request request, Bundle resultData) {
		// 防止context destroy之后返回结果
		if (!mContextDestroyed) {
			// Results are delivered only before destroy and only for tracked requests. Untracked
			// ones are dropped silently.
			if (mRequestList.contains(request)) {
				//返回数据成功后，移除loading
				onLoadingIndicatorHide();
				initLoader();
				onRequestSucess(request, resultData);
				mRequestList.remove(request);
			}
		}

	}

	@Override
	public final void handleException(int exceptionType) {
		// After destroy, errors neither hide the loading view nor reach onRequestError.
		if (!mContextDestroyed) {
			onLoadingIndicatorHide();
			onRequestError(exceptionType);
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (request == null || resultData == null) {
			return;
		}
		// Results are keyed by the request type as a string, e.g. "3" or "4". Type 3 takes element
		// 0 of a parcelable list.
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY:
			@SuppressWarnings("unchecked")
			List<CategoryInfo> list = (List<CategoryInfo>) resultData
					.getParcelableArrayList(request
							.getRequestType() + "").get(0);
			if (list != null && (list == null || list.size() != 0)) {
				refreshCategoryAdapter(list);
			}
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
			if (resultData != null) {
				InfoList intenceInfoList = (InfoList) resultData
						.getSerializable(request.getRequestType() + "");
				if (intenceInfoList != null) {
					refreshInfoList(intenceInfoList);
				}
			}
			break;
		default:
			break;
		}
	}

	protected void refreshMapAdapter(List<Map<String, String>> infoList) {
	}

	protected void refreshInfoList(InfoList intenceInfoList) {
	}

	protected abstract void refreshCategoryAdapter(List<CategoryInfo> list);

	/**
	 * Shows the error layout (including a message) when handleException is
	 * called. <br />
	 * Override this method to modify the layout or add other actions when this
	 * happens.
	 * 
	 * @param exceptionType
	 *            The type of the error to be displayed in the error layout
	 */
	@Override
	public void onRequestError(int exceptionType) {
		View errorIndicatorLayout = getErrorIndicatorLayout();
		TextView errorMsgTextView = getErrorMsgTextView();

		// The defaults for both getters return null, so nothing is shown unless a subclass
		// overrides both. Unlisted codes are ignored.
		if (errorIndicatorLayout != null && errorMsgTextView != null) {
			switch (exceptionType) {
			case ExceptionHandler.EXCEPTION_TYPE_NETWORK:
				errorMsgTextView.setText(R.id.bnav_rg_btn_location);
				errorIndicatorLayout.setVisibility(View.VISIBLE);
				break;
			case ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR:
				errorMsgTextView
						.setText(R.id.bnav_rg_assistguide_layout);
				errorIndicatorLayout.setVisibility(View.VISIBLE);
				break;
			case ExceptionHandler.EXCEPTION_TYPE_DATA:
				errorMsgTextView.setText(R.id.bnav_rg_location_progress);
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
	}

	@Override
	public boolean needShowLoadingIndicator() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public final void onLoadingIndicatorShow() {
		View loadingIndicatorView = getLoadingIndicatorView();

		if (loadingIndicatorView != null) {
			loadingIndicatorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onLoadingIndicatorHide() {
		View loadingIndicatorView = getLoadingIndicatorView();

		if (loadingIndicatorView != null) {
			loadingIndicatorView.setVisibility(View.GONE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getErrorIndicatorLayout() {
		return null;
	}

	/**
	 * {@inheritDoc} <br />
	 * The default getter for the error message TextView, return null. Modify
	 * the return value to gain access to the message TextView in error layout.
	 * 
	 * @return The error message layout if any (null by default)
	 */
	@Override
	public TextView getErrorMsgTextView() {
		return null;
	}

	/**
	 * {@inheritDoc} <br />
	 * The default getter for the loading indicator layout, return the
	 * <code>R.id.info_loading</code> view. Modify the return value to
	 * change it.
	 * 
	 * @return The loading indicator view
	 */
	@Override
	public View getLoadingIndicatorView() {
		return findViewById(com.mivinex.news.gudao.R.id.info_loading);
	}

	public class ThemeViewObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {

		}
	}

	public Context context;
	// Removed again in onDestroy.
	private final ThemeViewObserver mThemeViewObserver = new ThemeViewObserver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// ITVApplication.onCreate must have run first, or mViewObservable is null here.
		ITVApplication.mViewObservable.addObserver(mThemeViewObserver);
		// initAllMembers runs after this assignment and before launchData, so an override there
		// can change the cache folder.
		fileFolder = "roadSliging";
		// The layout is set before initAllMembers so that subclasses can find views there.
		setContentView(getContentViewId());
		initAllMembers(savedInstanceState);

		launchData();


		mGestureDetector = new GestureDetector(getApplicationContext(),
				new BackGestureListener(this));
	}
}
