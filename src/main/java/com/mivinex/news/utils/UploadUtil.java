/*
 * Wraps HttpPostEmulator as a stateless helper; each call builds a fresh form and request.
 */
package com.mivinex.news.utils;

import android.util.Log;

import com.mivinex.ott.util.FileItem;
import com.mivinex.ott.util.FormFieldKeyValuePair;
import com.mivinex.ott.util.HttpPostEmulator;

import java.io.File;
import java.util.ArrayList;

/**
 * 头像上传：把图片文件以 multipart 表单（字段 imgfile）POST 到上传地址，返回服务器的应答。
 */
public class UploadUtil {

	private static final String TAG = "UploadUtil";

	/**
	 * Returns the body of the answer, or null when the file or the address is missing or the
	 * upload fails.
	 */
	public static String uploadFile(File file, String requestURL) {
		if (file == null || !file.exists() || requestURL == null) {
			return null;
		}
		ArrayList<FileItem> files = new ArrayList<FileItem>();
		files.add(new FileItem("imgfile", file.getPath()));
		try {
			// No plain form fields are sent, only the imgfile part.
			return new HttpPostEmulator().sendHttpPostRequest(requestURL, new ArrayList<FormFieldKeyValuePair>(), files);
		} catch (Exception e) {
			// The URL is logged with the exception so a failed call can be traced; callers only
			// see null.
			Log.e(TAG, "upload failed: " + requestURL, e);
			return null;
		}
	}
}
