/*
 * Holds a topic's background poster URL and its list of MediaListItem tiles as a serializable
 * bean. The URL starts as null and the list starts empty. The accessors are spelled getdList and
 * setdList, with a lowercase d after get and set, so any code that maps fields by name must use
 * that spelling.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用：我的制作专题数据信息
 */
public class SubjectInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String bgPosterUrl;
    private List<MediaListItem> dList = new ArrayList<> ();

    public String getBgPosterUrl() {
        return bgPosterUrl;
    }

    public void setBgPosterUrl(String bgPosterUrl) {
        this.bgPosterUrl = bgPosterUrl;
    }

    public List<MediaListItem> getdList() {
        return dList;
    }

    public void setdList(List<MediaListItem> dList) {
        this.dList = dList;
    }
}
