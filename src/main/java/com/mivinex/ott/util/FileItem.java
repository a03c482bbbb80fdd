/*
 * Immutable pair for HttpPostEmulator: fileName is the local path that gets opened and streamed,
 * and only its last path element is sent as the filename.
 */
package com.mivinex.ott.util;

/**
 * One file part of a multipart form: the form field name and the path of the file to send.
 */
public class FileItem {

	private String formFieldName;
	private String fileName;

	public FileItem(String formFieldName, String fileName) {
		this.formFieldName = formFieldName;
		this.fileName = fileName;
	}

	public String getFormFieldName() {
		return formFieldName;
	}

	public String getFileName() {
		return fileName;
	}
}
