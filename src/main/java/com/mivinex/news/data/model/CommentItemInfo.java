/*
 * A serializable holder for one comment: the member's name and icon, the text and the time it was
 * added, each with a getter and setter.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class CommentItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberName;
	private String memberIcon;
	private String content;
	/**
	 * Kept as a string exactly as given; nothing here parses or formats it.
	 */
	private String addTime;

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberIcon() {
		return memberIcon;
	}

	public void setMemberIcon(String memberIcon) {
		this.memberIcon = memberIcon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
