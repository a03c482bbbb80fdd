/*
 * Holds one stored item's fields as a serializable bean; only the id and detail address are set at
 * construction, and the rest come through setters. getCollected asks SQLDataOperationMethod about
 * this item's dataId, so the answer reflects the database at call time rather than a stored flag.
 */
package com.mivinex.news.provider;

import android.content.Context;

import java.io.Serializable;

/**
 * One locally collected item, as SQLDataOperationMethod stores it.
 */
public class SQLDataItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the key getCollected looks up; it has no setter, so it is fixed after construction.
	 */
	private String dataId;
	private String title;
	private String posterUrl;
	private String source;
	private String author;
	private String addTime;
	private String detailUrl;

	public SQLDataItemModel(String dataId, String detailUrl) {
		this.dataId = dataId;
		this.detailUrl = detailUrl;
	}

	/** Whether this item is stored under type. */
	public boolean getCollected(Context context, int type) {
		// The database is queried on every call; nothing is cached in this object.
		return SQLDataOperationMethod.isInDatabase(context, type, dataId);
	}

	public String getDataId() {
		return dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
