/*
 * A serializable holder for four dialog texts with a plain getter and setter for each; unset
 * fields stay null.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class AlertDialogInfo implements Serializable {

	/**
	 * The UID is fixed, so the field layout must stay compatible with data that was already
	 * serialized.
	 */
	private static final long serialVersionUID = 1L;

	private String titile;
	private String content;
	private String positiveText;
	private String negativeText;

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPositiveText() {
		return positiveText;
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public String getNegativeText() {
		return negativeText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

}
