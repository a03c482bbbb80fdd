/*
 * Lazily creates one process-wide RequestManager bound to ITvRequestService. from() is
 * synchronized, so concurrent first calls share one instance built with the first caller's
 * Context.
 */
package com.mivinex.news.data;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.RequestManager;

public final class ITVRequestManager extends RequestManager {

	private static ITVRequestManager sInstance;

	public static synchronized ITVRequestManager from(Context context) {
		if (sInstance == null) {
			sInstance = new ITVRequestManager(context);
		}
		return sInstance;
	}

	private ITVRequestManager(Context context) {
		super(context, ITvRequestService.class);
	}
}
