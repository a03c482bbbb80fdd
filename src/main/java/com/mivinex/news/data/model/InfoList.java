/*
 * A serializable holder for two lists of Info, infos and imgs, each null until set.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.List;

public class InfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Info> infos;
	private List<Info> imgs;

	public List<Info> getInfos() {
		return infos;
	}

	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}

	public List<Info> getImgs() {
		return imgs;
	}

	public void setImgs(List<Info> imgs) {
		this.imgs = imgs;
	}

}
