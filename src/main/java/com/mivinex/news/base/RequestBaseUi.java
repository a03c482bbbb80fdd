/*
 * Declares the lifecycle and view hooks that the request fragments implement to set up, launch and
 * display their requests.
 */
package com.mivinex.news.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public interface RequestBaseUi extends RequestBase{
    
	
	public void initAllMembers(final Bundle savedInstanceState);
	
	public List<Request> getInitialRequest();
	
	/**
	 * Layout resource that the fragments inflate as mRootView.
	 */
	public int getContentViewId();
	
	public void initLoader();
	
	public boolean needShowLoadingIndicator();
	
	public void onLoadingIndicatorShow();
	
	public void onLoadingIndicatorHide();
	
	public View getErrorIndicatorLayout();
	
	public TextView getErrorMsgTextView();
	
	public View getLoadingIndicatorView();
}
