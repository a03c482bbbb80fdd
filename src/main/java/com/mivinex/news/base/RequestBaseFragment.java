/*
 * Abstract support-library fragment base that tracks outgoing data requests, routes their success
 * and error callbacks to overridable UI hooks, and passes refresh notifications on while attached.
 * A subclass calls initAllMembers first, which binds mRequestManager and creates mRequestList.
 * launchRequest then hands each request to the manager and records it, and the finish and error
 * callbacks remove it again; only requests still recorded reach onRequestSucess. onDestroyView
 * sets mContextDestroyed so later callbacks skip UI work. Its onCreateView defers to the default
 * Fragment behaviour, so a subclass sets mRootView and context itself.
 */
package com.mivinex.news.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class RequestBaseFragment extends Fragment implements RequestBaseUi {
    
	
	/**
	 * Bundle key shared by onSaveInstanceState and initAllMembers, so the saved list is found
	 * again under the same name.
	 */
	protected static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
	
	////请求							
	protected ITVRequestManager mRequestManager = null;
	/**
	 * Requests launched here whose finish or error callback has not yet arrived; a finished
	 * request missing from this list is not passed to onRequestSucess.
	 */
	protected ArrayList<Request> mRequestList = null;
    
	
	////是否被销毁
    protected boolean mContextDestroyed = false;
    ////主布局
    protected View mRootView = null;
	protected Context context = null;
	public LayoutInflater inflater;
	
	/**
	 * An inner-class observer, so it holds a reference to this fragment; one instance is kept so
	 * the same object can be removed in onDetach.
	 */
	private final RefreshObserver mRefreshObserver = new RefreshObserver();

	@Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        
        // The observer is registered while attached and removed on detach. Refresh notifications
        // are passed on to refreshPager with the notified folder string.
        ITVApplication.refreshObservable.addObserver(mRefreshObserver);
    }

	@Override
	public void onDetach() {
		super.onDetach();
		// Removing the observer on detach stops the shared observable from calling refreshPager on
		// a detached fragment and from keeping it reachable.
		ITVApplication.refreshObservable.deleteObserver(mRefreshObserver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
		// Unlike RequestFragment, this neither inflates getContentViewId nor starts the initial
		// requests.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
	    // Set before the view is torn down, so later callbacks return early in onRequestFinished
	    // and handleException.
	    mContextDestroyed = true;
        
        super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // Requests still in flight are saved, so a restored list lets their later callbacks pass
	    // the contains check; putParcelableArrayList accepts the list because Request is
	    // Parcelable.
	    outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);
	}
	
	@Override
    public void initAllMembers(final Bundle savedInstanceState) {
        // Clears the destroyed flag so callbacks are handled again once the view is rebuilt.
        mContextDestroyed = false;
        
        /*******初始化前首先与ITVRequestManager绑定*******/
        mRequestManager = ITVRequestManager.from(getActivity());
        // A saved bundle replaces the current list. When the bundle has no list, or there is no
        // bundle and no list yet, an empty list is made, so mRequestList is non-null afterwards.
        if (savedInstanceState != null) {
            mRequestList = savedInstanceState.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
        }
        if (mRequestList == null) {
            mRequestList = new ArrayList<Request>();
        }
    }
	
	@Override
    public void initLoader(){
	    
	}
	
	@Override
    public List<Request> getInitialRequest() {
        // With this null default, launchRequest does nothing; subclasses override it to supply the
        // first batch.
        return null;
    }
	
	@Override
    public final void launchRequest(final List<Request> requestlList) {
        // Check if we really have some requests to execute
        if (requestlList != null && !requestlList.isEmpty()) {
            for (Request request : requestlList) {
                // Each request is executed with this fragment as listener and then recorded; a
                // null or empty list leaves both the list and the error panel untouched.
                mRequestManager.execute(request, this);
                /*******某一个模块添加一个Request*******/
                mRequestList.add(request);
            }
            
            /*******如果有请求数据 就把错误信息弹框取消*******/
            View errorIndicatorLayout = getErrorIndicatorLayout();
            
            // A visible error panel is hidden once new requests go out.
            if(errorIndicatorLayout != null && errorIndicatorLayout.getVisibility() == View.VISIBLE)
                errorIndicatorLayout.setVisibility(View.INVISIBLE);
        }
    }
	
	/**
	 * Drops the request, then maps the status: only -1 becomes a network error, so a status of
	 * 500, for example, is reported as a server response error.
	 */
	@Override
    public final void onRequestConnectionError(final Request request, final int statusCode) {
        // Remove the request from the list
        if (mRequestList.contains(request)) {
            // Error callbacks remove the request even after the view is destroyed; handleException
            // then decides whether anything is shown.
            mRequestList.remove(request);
        }
        
        // Dispatch the error: 10 = no network connection, 40 = socket error
        if(statusCode == -1)
            handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
        else
            handleException(ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR);
    }
	
    /**
     * Status and message of the last custom error; onRequestError shows msgString for
     * EXCEPTION_TYPE_EMPTY_RESULT.
     */
    String statuString = "";
    
    String msgString = "";
	
	@Override
	public final void onRequestCustomError(Request request, Bundle resultData){
	    // Remove the request from the list
        if (mRequestList.contains(request)) {
            mRequestList.remove(request);
        }
        // resultData must be non-null here. The message has to be stored before handleException
        // runs, because onRequestError reads msgString for the panel text.
        statuString = resultData.getString("status");
        msgString = resultData.getString("msg");
        Utility.showToastInfo(context, msgString);
        // Dispatch the error: custom server error
        handleException(ExceptionHandler.EXCEPTION_TYPE_EMPTY_RESULT);
	}
	
	@Override
    public final void onRequestDataError(final Request request) {
        // Remove the request from the list
        if (mRequestList.contains(request)) {
            mRequestList.remove(request);
        }
        // Dispatch the error: data error
        handleException(ExceptionHandler.EXCEPTION_TYPE_DATA);
    }
	
	@Override
    public final void onRequestFinished(final Request request, final Bundle resultData) {
        // After onDestroyView the callback is dropped without touching the list or the views.
        if (mContextDestroyed) {
            // The host activity has been killed
            return;
        }
        
        // Order matters: the loading view is hidden and initLoader runs before onRequestSucess,
        // and the request is removed only afterwards, so the success hook still finds it in
        // mRequestList.
        if (mRequestList.contains(request)) {
            // 在这个方法中构造ui和使用数据
            // Hide the loading indicator layout
            onLoadingIndicatorHide();
            initLoader();
            /**
             * 请求成功，根据返回状态码来刷新ui
             */
            onRequestSucess(request, resultData);
            
            // Remove the request from the list
            mRequestList.remove(request);
        }
    }
	
	@Override
    public final void handleException(int requestErrorType) {
        // Every error callback here ends in this method: after the destroyed check it hides the
        // loading view, then calls the overridable onRequestError.
        if (mContextDestroyed) {
            // The host activity has been killed
            return;
        }
        // Hide the loading indicator layout
        onLoadingIndicatorHide();
        // Present the user with the error
        onRequestError(requestErrorType);
    }
	
	@Override
    public void onRequestSucess(final Request request, final Bundle resultData) {
        // The default ignores the result; subclasses override this to read resultData.
        return;
    }
	
	@Override
    public void onRequestError(final int requestErrorType) {
        /*******错误界面提示*******/
        View errorIndicatorLayout = getErrorIndicatorLayout();
        
        TextView errorMsgTextView = getErrorMsgTextView();
        
        // Both getters return null by default, so no error is shown unless a subclass overrides
        // them.
        if(errorIndicatorLayout == null || errorMsgTextView == null)
            return;
        
        // Each known type sets the text and shows the panel; any other type is ignored and leaves
        // the panel as it was.
        switch (requestErrorType) {
            case ExceptionHandler.EXCEPTION_TYPE_NETWORK:
                errorMsgTextView.setText(R.id.bnav_rg_btn_location);
                errorIndicatorLayout.setVisibility(View.VISIBLE);
                break;
                
            case ExceptionHandler.EXCEPTION_TYPE_DATA:
                errorMsgTextView.setText(R.id.bnav_rg_location_progress);
                errorIndicatorLayout.setVisibility(View.VISIBLE);
                break;
                
            case ExceptionHandler.EXCEPTION_TYPE_EMPTY_RESULT:
                // Shows the message stored by onRequestCustomError, which is null if the response
                // bundle had no msg entry.
                errorMsgTextView.setText(msgString);
                errorIndicatorLayout.setVisibility(View.VISIBLE);
                break;
            case ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR:
                errorMsgTextView.setText(R.id.bnav_rg_assistguide_layout);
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
            // GONE rather than INVISIBLE, so the hidden loading view takes no layout space;
            // launchRequest hides the error panel with INVISIBLE instead.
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
        // mRootView must be set before this is called. If the layout has no info_loading view,
        // this returns null and the show and hide methods do nothing.
        return mRootView.findViewById(com.mivinex.news.gudao.R.id.info_loading);
    }
    
    /**
     * RefreshObserver calls this with the notified string; it is empty by default, so subclasses
     * override only what they need.
     */
    public void refreshPager(String typeid){
        
    };
    
    /**
     * Empty hooks that subclasses override to receive new adapter data or cache contents.
     */
    public void refreshMapAdapter(List<Map<String,String>> adapterData){
        
    }
    public void refreshMapAdapter(Map<String,String> adapterData){
        
    }
    
    public void refreshInfoCache(InfoCache infoCache){
        
    }
    
    public class RefreshObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // The notified data must be a String or null; any other type throws ClassCastException
            // here.
            String folder = (String) data;
            
            refreshPager(folder);
        }
    }
}
