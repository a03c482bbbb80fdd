/*
 * Pairs an icon TypedArray with a title array and exposes both as given.
 */
package com.mivinex.news.data.model;

import android.content.res.TypedArray;

/**
 * A menu's icons and titles, item i being icons[i] with title[i].
 */
public class UserCenterMenuListModel {

	private TypedArray icons;
	private String[] title;

	/**
	 * Both references are stored as passed, without copying, so later changes to either array are
	 * visible here.
	 */
	public UserCenterMenuListModel(TypedArray icons, String[] title) {
		this.icons = icons;
		this.title = title;
	}

	public TypedArray getIcons() {
		return icons;
	}

	public String[] getTitle() {
		return title;
	}
}
