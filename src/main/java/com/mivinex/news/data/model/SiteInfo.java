/*
 * A serializable holder for one site entry: an id, a description, an isdefault marker, and
 * service, source-path and upgrade addresses, each with a getter and setter.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class SiteInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String description;
	/**
	 * Kept as a string and not a boolean, so any check against it compares text.
	 */
	private String isdefault;
	private String serviceUrl;
	private String sourcepath;
	private String upgradeUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getSourcepath() {
		return sourcepath;
	}

	public void setSourcepath(String sourcepath) {
		this.sourcepath = sourcepath;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}

}
