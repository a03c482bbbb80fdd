/*
 * A serializable holder for one reply entry: the info id and detail URL, the content, time and
 * member details, and page and currentIndex strings. It also nests a CommentItemInfo in reply and
 * holds a boolean check flag.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class ReplyMeItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String infoId;
	private String detailUrl;
	private String content;
	private String addTime;
	private String memberName;
	private String memberIcon;
	/**
	 * Like currentIndex, this is kept as text and must be parsed before it can be used as a
	 * number.
	 */
	private String page;
	private String currentIndex;
	/**
	 * A nested object that is serialized along with this one, since CommentItemInfo is also
	 * Serializable.
	 */
	private CommentItemInfo reply;
	/**
	 * Starts as false; its getter follows the isCheck form, unlike getIsCollected in the other
	 * models.
	 */
	private boolean check;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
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

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(String currentIndex) {
		this.currentIndex = currentIndex;
	}

	public CommentItemInfo getReply() {
		return reply;
	}

	public void setReply(CommentItemInfo reply) {
		this.reply = reply;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
