/*
 * Defines one callback that takes an integer error category, plus the category codes. Each code
 * has a distinct value, with a separate base value for custom codes.
 */
package com.mivinex.news.base;

public interface ExceptionHandler {

	public void handleException(int exceptionType);

	public static final int EXCEPTION_NONE = 0;
	public static final int EXCEPTION_TYPE_NETWORK = 10;
	public static final int EXCEPTION_TYPE_DATA = 20;
	public static final int EXCEPTION_TYPE_AUTH = 30;
	public static final int EXCEPTION_TYPE_SERVER_RESPONSE_ERROR = 40;
	public static final int EXCEPTION_TYPE_EMPTY_RESULT = 400;
	public static final int EXCEPTION_TYPE_CUSTOM_BASE = 10000;
}
