// Stands in for DataDroid's CustomRequestException: an error the app defines, handed to RequestService.onCustomRequestException.
package com.foxykeep.datadroid.exception;

public abstract class CustomRequestException extends Exception {

	private static final long serialVersionUID = 1L;
}
