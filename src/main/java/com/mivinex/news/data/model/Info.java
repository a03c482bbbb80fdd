/*
 * A serializable holder for one entry: an id, text fields, an image and three URLs, source and
 * target strings, and a collected flag. Each has a plain getter and setter. The string fields read
 * back as null until set, while isCollected starts as false.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String author;
	private String description;
	private String addTime;
	private String img;
	private String detailUrl;
	private String pageUrl;
	/**
	 * Stored as a separate field from detailUrl and pageUrl, and no method here derives any of the
	 * three from the others.
	 */
	private String playUrl;
	private String source;
	private String target;
	/**
	 * The boolean getter is named getIsCollected rather than isCollected, so code that looks up
	 * getters by name must use that form.
	 */
	private boolean isCollected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

}
