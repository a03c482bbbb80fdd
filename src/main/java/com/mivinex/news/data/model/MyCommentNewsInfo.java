/*
 * A serializable wrapper around one list of Info entries, null until set.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.List;

public class MyCommentNewsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Info> data;

	public List<Info> getData() {
		return data;
	}

	public void setData(List<Info> data) {
		this.data = data;
	}

}
