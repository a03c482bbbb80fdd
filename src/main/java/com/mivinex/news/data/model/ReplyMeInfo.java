/*
 * A serializable wrapper around a list of ReplyMeItemInfo entries, null until set.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.List;

public class ReplyMeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ReplyMeItemInfo> data;

	public List<ReplyMeItemInfo> getData() {
		return data;
	}

	public void setData(List<ReplyMeItemInfo> data) {
		this.data = data;
	}

}
