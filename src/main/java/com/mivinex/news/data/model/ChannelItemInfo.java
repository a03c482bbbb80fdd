/*
 * A serializable wrapper around a list of Channel entries; Channel itself has no fields.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so getdList returns non-null until setdList is given null.
	 */
	private List<Channel> dList = new ArrayList<Channel>();

	public List<Channel> getdList() {
		return dList;
	}

	public void setdList(List<Channel> dList) {
		this.dList = dList;
	}

	public static class Channel implements Serializable {

		private static final long serialVersionUID = 1L;
	}
}
