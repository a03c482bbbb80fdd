// Stands in for DataDroid's RequestService: runs each Request through the Operation for its type on a pool of worker threads.
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;

public abstract class RequestService extends Service {

	/** Does the work of one request type. */
	public interface Operation {
		Bundle execute(Context context, Request request) throws ConnectionException, DataException,
				CustomRequestException;
	}

	/** What a run gives back to the RequestManager. */
	public interface Callback {
		void onFinished(Request request, Bundle resultData);

		void onConnectionError(Request request, int statusCode);

		void onDataError(Request request);

		void onCustomError(Request request, Bundle resultData);
	}

	protected int getMaximumNumberOfThreads() {
		return 1;
	}

	public abstract Operation getOperationForType(int requestType);

	/** The result handed to onRequestCustomError; by default empty. */
	protected Bundle onCustomRequestException(Request request, CustomRequestException exception) {
		return new Bundle();
	}

	/** Runs request on the calling (worker) thread and reports its outcome to callback. */
	public void handleRequest(Context context, Request request, Callback callback) {
		try {
			Bundle result = getOperationForType(request.getRequestType()).execute(context, request);
			callback.onFinished(request, result);
		} catch (ConnectionException e) {
			callback.onConnectionError(request, e.getStatusCode());
		} catch (DataException e) {
			callback.onDataError(request);
		} catch (CustomRequestException e) {
			callback.onCustomError(request, onCustomRequestException(request, e));
		} catch (RuntimeException e) {
			e.printStackTrace();
			callback.onDataError(request);
		}
	}

	/** The pool size the RequestManager uses for this service. */
	public final int getThreadCount() {
		return Math.max(1, getMaximumNumberOfThreads());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
