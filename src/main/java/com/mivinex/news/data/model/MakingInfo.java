/*
 * A serializable holder for one entry with an id and an assetId, title, remark, member name and
 * create time, play and poster URLs, and a source. It also holds praise and comment counts, a
 * praise flag and a collected flag. Each field has a plain getter and setter.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class MakingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String assetId;
	private String title;
	private String remark;
	private String memberName;
	private String createTime;
	private String playUrl;
	private String posterUrl;
	private String source;
	/**
	 * Like commentNum, this count is kept as a string, so callers must parse it before any
	 * arithmetic.
	 */
	private String praiseNum;
	private String commentNum;
	/**
	 * This flag is a String and not a boolean, so its meaning depends on the text it holds;
	 * isCollected below is a real boolean.
	 */
	private String isPraise;
	/**
	 * Defaults to false when never set, unlike the string fields, which default to null.
	 */
	private boolean isCollected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public boolean getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

}
