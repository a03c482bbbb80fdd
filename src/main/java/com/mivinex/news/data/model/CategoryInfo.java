/*
 * A serializable holder for three strings (name, folder, layout), each with a getter and setter; a
 * field left unset reads back as null.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String folder;
	private String layout;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

}
