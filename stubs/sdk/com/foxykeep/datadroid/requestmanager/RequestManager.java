// Stands in for DataDroid's RequestManager: runs Requests through the app's RequestService on worker threads and calls the listeners on the main thread.
package com.foxykeep.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestManager {

	/** Hears the outcome of a request, on the main thread. */
	public interface RequestListener {
		void onRequestFinished(Request request, Bundle resultData);

		void onRequestConnectionError(Request request, int statusCode);

		void onRequestDataError(Request request);

		void onRequestCustomError(Request request, Bundle resultData);
	}

	private final Context mContext;
	private final RequestService mService;
	private final ExecutorService mExecutor;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** Requests in progress and who waits for each; an equal request joins the one in progress. */
	private final HashMap<Request, List<RequestListener>> mInProgress = new HashMap<Request, List<RequestListener>>();

	protected RequestManager(Context context, Class<? extends RequestService> requestService) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		try {
			// The service class is instantiated here and runs in this process on a thread pool.
			// DataDroid's manager instead starts it as an Android service through an Intent and
			// gets the answer back through a receiver.
			mService = requestService.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + requestService, e);
		}
		mExecutor = Executors.newFixedThreadPool(mService.getThreadCount());
	}

	public boolean isRequestInProgress(Request request) {
		synchronized (mInProgress) {
			return mInProgress.containsKey(request);
		}
	}

	public void execute(final Request request, RequestListener listener) {
		synchronized (mInProgress) {
			List<RequestListener> listeners = mInProgress.get(request);
			if (listeners != null) {
				if (listener != null) {
					listeners.add(listener);
				}
				return;
			}
			listeners = new ArrayList<RequestListener>();
			if (listener != null) {
				listeners.add(listener);
			}
			mInProgress.put(request, listeners);
		}
		mExecutor.execute(new Runnable() {
			public void run() {
				mService.handleRequest(mContext, request, new RequestService.Callback() {
					public void onFinished(final Request r, final Bundle resultData) {
						post(r, new Dispatch() {
							public void to(RequestListener l) {
								l.onRequestFinished(r, resultData);
							}
						});
					}

					public void onConnectionError(final Request r, final int statusCode) {
						post(r, new Dispatch() {
							public void to(RequestListener l) {
								l.onRequestConnectionError(r, statusCode);
							}
						});
					}

					public void onDataError(final Request r) {
						post(r, new Dispatch() {
							public void to(RequestListener l) {
								l.onRequestDataError(r);
							}
						});
					}

					public void onCustomError(final Request r, final Bundle resultData) {
						post(r, new Dispatch() {
							public void to(RequestListener l) {
								l.onRequestCustomError(r, resultData);
							}
						});
					}
				});
			}
		});
	}

	private interface Dispatch {
		void to(RequestListener l);
	}

	private void post(final Request request, final Dispatch dispatch) {
		// The request leaves the in-progress list on its worker, so that an answer never delivered
		// (its main looper gone) cannot hold back a later equal request.
		final List<RequestListener> listeners;
		synchronized (mInProgress) {
			listeners = mInProgress.remove(request);
		}
		mHandler.post(new Runnable() {
			public void run() {
				if (listeners != null) {
					for (RequestListener l : listeners) {
						dispatch.to(l);
					}
				}
			}
		});
	}
}
