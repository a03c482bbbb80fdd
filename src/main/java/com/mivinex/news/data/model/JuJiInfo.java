/*
 * A serializable holder for a list of VisitAddress entries, each holding one bfUrl string, plus a
 * public int juJiNum.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.List;

public class JuJiInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 集数, numbered by the screen after parsing */
	public int juJiNum;

	/**
	 * Null until setVisitAddress is called.
	 */
	private List<VisitAddress> visitAddress;

	public List<VisitAddress> getVisitAddress() {
		return visitAddress;
	}

	public void setVisitAddress(List<VisitAddress> visitAddress) {
		this.visitAddress = visitAddress;
	}

	public static class VisitAddress implements Serializable {

		private static final long serialVersionUID = 1L;

		private String bfUrl;

		public String getBfUrl() {
			return bfUrl;
		}

		public void setBfUrl(String bfUrl) {
			this.bfUrl = bfUrl;
		}
	}
}
