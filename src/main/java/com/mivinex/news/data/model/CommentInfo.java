/*
 * A serializable page of comments: one CommentPageInfo for the pager plus the list of
 * CommentItemInfo entries.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private CommentPageInfo pager;
	/**
	 * Null until set; nothing here fills in a default list.
	 */
	private List<CommentItemInfo> data;

	public CommentPageInfo getPager() {
		return pager;
	}

	public void setPager(CommentPageInfo pager) {
		this.pager = pager;
	}

	public List<CommentItemInfo> getData() {
		return data;
	}

	public void setData(List<CommentItemInfo> data) {
		this.data = data;
	}

}
