/*
 * A serializable holder for a single count value.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class CommentCount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, so callers must parse it before doing arithmetic.
	 */
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
