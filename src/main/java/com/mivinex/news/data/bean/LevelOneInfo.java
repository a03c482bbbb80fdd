/*
 * Serializable bean holding one top-level column's id, name and icon as plain strings, read and
 * written through getters and setters that do no checking or conversion.
 */
package com.mivinex.news.data.bean;

import java.io.Serializable;

public class LevelOneInfo implements Serializable{

    // 栏目id
    private String lmID;
    // 栏目名称
    private String lmName;
    // 栏目边图标
    private String lmIcon;


    public String getLmID() {
        return lmID;
    }

    public void setLmID(String lmID) {
        this.lmID = lmID;
    }

    public String getLmName() {
        return lmName;
    }

    public void setLmName(String lmName) {
        this.lmName = lmName;
    }

    public String getLmIcon() {
        return lmIcon;
    }

    public void setLmIcon(String lmIcon) {
        this.lmIcon = lmIcon;
    }

}
