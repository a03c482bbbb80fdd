/*
 * Configures a DataDroid request service that runs at most ten requests at once, sends every
 * request type to one operation class, and turns a custom request exception into a result Bundle.
 */
package com.mivinex.news.data;

import android.os.Bundle;

import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

public final class ITvRequestService extends RequestService {

	@Override
	protected int getMaximumNumberOfThreads() {
		// 最大线程数
		return 10;
	}

	@Override
	public Operation getOperationForType(int requestType) {
		// The request type is ignored, and each call builds a fresh operation.
		return new DataPasterOperationNew();
	}

	@Override
	protected Bundle onCustomRequestException(Request request, CustomRequestException exception){
		Bundle resultBundle = null;
		if(null==request){
			resultBundle = super.onCustomRequestException(request, exception);
		}else{
			// Status and message are read from the request's own parameters, not from the
			// exception.
			String status = request.getString("status");
			String msg = request.getString("msg");
			resultBundle = new Bundle();
			resultBundle.putString("status", status);
			resultBundle.putString("msg", msg);
		}
		return resultBundle;
	}
}
