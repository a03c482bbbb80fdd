/*
 * Custom request error type for the datadroid request layer, built from an extra-info string.
 */
package com.mivinex.news.base;

import com.foxykeep.datadroid.exception.CustomRequestException;

/**
 * Custom Exception class for CustomRequest.
 */
public class MyCustomRequestException extends CustomRequestException {

	public MyCustomRequestException(String extraInfo) {
	}
}
