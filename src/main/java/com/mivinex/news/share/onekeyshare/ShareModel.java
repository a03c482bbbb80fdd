/*
 * Holds the values for one share; nothing but the context can change after construction, and the
 * context is null until setContext is called. For example, new ShareModel("A", "App", "p.jpg",
 * "u") makes getTitle, getText and getComment all return "A" and getTitleUrl, getWxUrl and
 * getSiteUrl all return "u".
 */
package com.mivinex.news.share.onekeyshare;

import android.content.Context;

/**
 * What one share sends: the resource's name, its picture and its address, under the app's name.
 * The address serves as title link, WeChat link and site link; the text and comment are the name.
 */
public class ShareModel {

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String wxUrl;
	private String comment;
	private String app_name;
	private String siteUrl;
	/**
	 * This is the only field with a setter.
	 */
	private Context context;

	public ShareModel(String title, String appName, String imagePath, String url) {
		this.title = title;
		this.app_name = appName;
		this.imagePath = imagePath;
		this.titleUrl = url;
		this.wxUrl = url;
		this.siteUrl = url;
		this.text = title;
		this.comment = title;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getWxUrl() {
		return wxUrl;
	}

	public String getComment() {
		return comment;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
