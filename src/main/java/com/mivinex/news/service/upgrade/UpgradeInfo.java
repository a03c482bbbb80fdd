/*
 * Serializable bean grouping a package name and description with a list of UpgradeAppVersionInfo
 * entries; the list is stored and returned by reference, not copied, and stays null until setData
 * is called.
 */
package com.mivinex.news.service.upgrade;

import java.io.Serializable;
import java.util.List;

public class UpgradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packageName;
	private String description;
	private List<UpgradeAppVersionInfo> data;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<UpgradeAppVersionInfo> getData() {
		return data;
	}

	public void setData(List<UpgradeAppVersionInfo> data) {
		this.data = data;
	}

}
