/*
 * Abstract support-library fragment base like RequestFragment, except that the initial load is
 * posted to a Handler and runs 300 ms after the view is inflated instead of inside onCreateView.
 * onCreateView only inflates getContentViewId and posts a what-0 message carrying
 * savedInstanceState. handleMessage passes that bundle to launchData, which binds the request
 * manager, restores the pending list, and launches getInitialRequest when the network is
 * available. On a fresh fragment mRequestManager and mRequestList stay null until that message
 * runs, so launchRequest must not be called earlier. Launched requests stay in mRequestList until
 * their callbacks remove them.
 */
package com.mivinex.news.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestLiveFragment extends Fragment implements RequestBaseUi {
    
	
	protected static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
	
	////请求							
	protected ITVRequestManager mRequestManager = null;
	protected ArrayList<Request> mRequestList = null;
    
	
	////是否被销毁
    protected boolean mContextDestroyed = false;
    ////主布局
    protected View mRootView = null;
	protected Context context = null;
	public LayoutInflater inflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
	    // Context and inflater are stored before the delayed load is posted, so launchData can
	    // check the network with context.
	    context = getActivity();
        this.inflater = inflater;
        mRootView = inflater.inflate(getContentViewId(), container, false);
        // Start loading the data 300 ms after the view has been created
        Message message = handler.obtainMessage();
        // The saved state travels in msg.obj; it is null on a first start, and launchData then
        // begins with an empty request list.
        message.obj = savedInstanceState;
        message.what = 0;
        handler.sendMessageDelayed(message, 300);
      return mRootView;
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; only what 0 is handled, and any other message is ignored.
	 */
	public Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                // msg.obj may be null, and the cast passes null through unchanged.
                Bundle mbundle = (Bundle) msg.obj;
                launchData(mbundle);
        break;
            }
            
        };
    };

    
    /**
     * 发送请求，得到数据的方法
     * @param savedInstanceState
     */
    protected void launchData(Bundle savedInstanceState){
        
        // Binds the manager and clears the destroyed flag, so callbacks are handled again only
        // from this point, 300 ms after the view was created.
        initAllMembers(savedInstanceState);
        // When offline, no request is sent; the network error hides the loading view and shows the
        // error panel if a subclass provides one.
        if (Utility.isNetworkAvailable(context)) {
            if (needShowLoadingIndicator()) {
                onLoadingIndicatorShow();
            }
            // With the null default of getInitialRequest, nothing is sent, and no callback hides
            // the loading view shown above.
            launchRequest(getInitialRequest());
        } else {
            // no network connection
            handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
        }
    }
	
	@Override
	public void onDestroyView() {
	    // Set before the view goes away so that later request callbacks return early. A load still
	    // waiting for its 300 ms is dropped; the next onCreateView posts a new one.
	    mContextDestroyed = true;
	    handler.removeMessages(0);
	    
        super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // The list may still be null if state is saved before the first delayed load runs;
	    // initAllMembers then creates an empty one on restore.
	    outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);
	}
	
	@Override
    public void initAllMembers(final Bundle savedInstanceState) {
        mContextDestroyed = false;
        
        /*******初始化前首先与ITVRequestManager绑定*******/
        mRequestManager = ITVRequestManager.from(getActivity());
        if (savedInstanceState != null) {
            // A saved list replaces the current one; when none is found, an empty list is made, so
            // mRequestList is non-null afterwards.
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
        return null;
    }
	
	@Override
    public final void launchRequest(final List<Request> requestlList) {
        // Check if we really have some requests to execute
        if (requestlList != null && !requestlList.isEmpty()) {
            for (Request request : requestlList) {
                // Each request is executed with this fragment as listener and then recorded; a
                // null or empty list changes nothing.
                mRequestManager.execute(request, this);
                /*******某一个模块添加一个Request*******/
                mRequestList.add(request);
            }
            
            /*******如果有请求数据 就把错误信息弹框取消*******/
            View errorIndicatorLayout = getErrorIndicatorLayout();
            
            // New requests hide an error panel that is showing.
            if(errorIndicatorLayout != null && errorIndicatorLayout.getVisibility() == View.VISIBLE)
                errorIndicatorLayout.setVisibility(View.INVISIBLE);
        }
    }
	
	/**
	 * Drops the request, then maps the status: only -1 counts as a network error, and any other
	 * code, such as 500, is shown as a server response error.
	 */
	@Override
    public final void onRequestConnectionError(final Request request, final int statusCode) {
        // Remove the request from the list
        if (mRequestList.contains(request)) {
            mRequestList.remove(request);
        }
        
        // Dispatch the error: 10 = no network connection, 40 = socket error
        if(statusCode == -1)
            handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
        else
            handleException(ExceptionHandler.EXCEPTION_TYPE_SERVER_RESPONSE_ERROR);
    }
	
    /**
     * Last custom error status and message; msgString is what onRequestError shows for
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
        // resultData must be non-null. msgString is stored before handleException, because the
        // panel text is read from it.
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
        // Callbacks after onDestroyView return here, before the list or the views are touched.
        if (mContextDestroyed) {
            // The host activity has been killed
            return;
        }
        
        // The loading view is hidden and initLoader runs before onRequestSucess, and the request
        // is removed last, so the success hook still sees it in mRequestList.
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
	
	/**
	 * Every error callback here ends in this method: a destroyed-view check, then hiding the
	 * loading view, then the overridable onRequestError.
	 */
	@Override
    public final void handleException(int requestErrorType) {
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
        return;
    }
	
	@Override
    public void onRequestError(final int requestErrorType) {
        /*******错误界面提示*******/
        View errorIndicatorLayout = getErrorIndicatorLayout();
        
        TextView errorMsgTextView = getErrorMsgTextView();
        
        // Both getters return null by default, so nothing is shown unless a subclass overrides
        // them.
        if(errorIndicatorLayout == null || errorMsgTextView == null)
            return;
        
        // Known types set the text and show the panel; any other type leaves the panel as it was.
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
                // Null if the custom error bundle had no msg entry.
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
            // GONE removes the loading view from layout, whereas launchRequest hides the error
            // panel with INVISIBLE.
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
        // mRootView is set in onCreateView, before the delayed load can call this; returns null if
        // the layout has no info_loading view.
        return mRootView.findViewById(com.mivinex.news.gudao.R.id.info_loading);
    }
    
}
