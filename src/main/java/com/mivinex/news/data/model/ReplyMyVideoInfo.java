/*
 * Pairs one page of ReplyMyVideoItemInfo comment entries with its CommentPageInfo paging data.
 * Both the pager and the list start non-null and empty, and each getter simply returns what is
 * stored, so a setter given null leaves that getter returning null.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用：获取评论的列表信息
 */
public class ReplyMyVideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private CommentPageInfo pager = new CommentPageInfo ();
    private List<ReplyMyVideoItemInfo> data = new ArrayList<> ();

    public CommentPageInfo getPager() {
        return pager;
    }

    public void setPager(CommentPageInfo pager) {
        this.pager = pager;
    }

    public List<ReplyMyVideoItemInfo> getData() {
        return data;
    }

    public void setData(List<ReplyMyVideoItemInfo> data) {
        this.data = data;
    }
}
