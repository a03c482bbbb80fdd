// Stands in for DataDroid's ConnectionException: a request could not reach its server.
package com.foxykeep.datadroid.exception;

public final class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mStatusCode;

	public ConnectionException(String detailMessage, int statusCode) {
		super(detailMessage);
		mStatusCode = statusCode;
	}

	public ConnectionException(Throwable throwable) {
		super(throwable);
		mStatusCode = -1;
	}

	/** The HTTP status of the answer, or -1 when no answer came. */
	public int getStatusCode() {
		return mStatusCode;
	}
}
