/*
 * Combines the request listener and exception callbacks with a method to launch a batch of
 * requests and methods for success and error outcomes.
 */
package com.mivinex.news.base;

import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.List;

public interface RequestBase extends RequestManager.RequestListener, ExceptionHandler {

	public void onRequestError(int exceptionType);

	public void onRequestSucess(Request request, Bundle resultData);

	public void launchRequest(List<Request> requestlList);
}
