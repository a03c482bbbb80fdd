/*
 * Groups a user's own uploaded items into three serializable lists of MakingInfo: reject, audit
 * and online, matching the three review states in the class comment. Each list starts empty, so
 * the getters return non-null lists unless a setter stores null.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用：获取我的制作列表实体类 内部为三个列表类型 1、未通过审核  2、待审核   3、已上架
 */
public class MyVideoInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<MakingInfo> reject = new ArrayList<> ();
    private List<MakingInfo> audit = new ArrayList<> ();
    private List<MakingInfo> online = new ArrayList<> ();

    public List<MakingInfo> getReject() {
        return reject;
    }

    public void setReject(List<MakingInfo> reject) {
        this.reject = reject;
    }

    public List<MakingInfo> getAudit() {
        return audit;
    }

    public void setAudit(List<MakingInfo> audit) {
        this.audit = audit;
    }

    public List<MakingInfo> getOnline() {
        return online;
    }

    public void setOnline(List<MakingInfo> online) {
        this.online = online;
    }
}
