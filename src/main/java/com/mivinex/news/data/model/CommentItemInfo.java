package com.mivinex.news.data.model;

import java.io.Serializable;

public class CommentItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberName;
	private String content;

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
