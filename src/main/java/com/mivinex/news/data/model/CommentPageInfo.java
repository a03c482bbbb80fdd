/*
 * A serializable holder for one pager value, totalPage.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class CommentPageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a string, so it must be parsed before being compared as a number.
	 */
	private String totalPage;

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

}
