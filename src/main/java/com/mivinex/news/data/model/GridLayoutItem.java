/*
 * A serializable holder for three int sizes with getters and setters.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class GridLayoutItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Like widthSize and heightSize, it is 0 when never set, since primitive fields default to
	 * zero.
	 */
	private int width;
	private int widthSize;
	private int heightSize;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidthSize() {
		return widthSize;
	}

	public void setWidthSize(int widthSize) {
		this.widthSize = widthSize;
	}

	public int getHeightSize() {
		return heightSize;
	}

	public void setHeightSize(int heightSize) {
		this.heightSize = heightSize;
	}

}
