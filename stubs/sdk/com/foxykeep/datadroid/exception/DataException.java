// Stands in for DataDroid's DataException: an answer could not be read.
package com.foxykeep.datadroid.exception;

public final class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String detailMessage) {
		super(detailMessage);
	}

	public DataException(Throwable throwable) {
		super(throwable);
	}
}
