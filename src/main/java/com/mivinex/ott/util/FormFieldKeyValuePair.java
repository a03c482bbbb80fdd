/*
 * Immutable name and value of one text part for HttpPostEmulator; a null value is sent as an empty
 * string.
 */
package com.mivinex.ott.util;

/**
 * One text field of a multipart form.
 */
public class FormFieldKeyValuePair {

	private String key;
	private String value;

	public FormFieldKeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
