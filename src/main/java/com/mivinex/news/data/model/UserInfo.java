/*
 * A serializable holder for two icon strings, memberIcon and miniIcon, each null until set.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberIcon;
	private String miniIcon;

	public String getMemberIcon() {
		return memberIcon;
	}

	public void setMemberIcon(String memberIcon) {
		this.memberIcon = memberIcon;
	}

	public String getMiniIcon() {
		return miniIcon;
	}

	public void setMiniIcon(String miniIcon) {
		this.miniIcon = miniIcon;
	}

}
