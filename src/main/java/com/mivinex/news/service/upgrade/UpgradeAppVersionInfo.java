/*
 * Serializable bean for one version entry, holding a type label, an integer version code, an
 * address and the update text; it only stores what the setters give it and checks nothing.
 */
package com.mivinex.news.service.upgrade;

import java.io.Serializable;

public class UpgradeAppVersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private int versionCode;
	private String URL;
	private String update_info;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getUpdate_info() {
		return update_info;
	}

	public void setUpdate_info(String update_info) {
		this.update_info = update_info;
	}

}
