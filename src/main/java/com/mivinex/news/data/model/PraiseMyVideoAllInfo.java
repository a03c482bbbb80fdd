/*
 * Pairs one page of PraiseMyVideoInfo entries with its CommentPageInfo paging data as a
 * serializable bean. Both fields start as fresh empty objects, so the getters return non-null
 * values unless a setter stores null.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PraiseMyVideoAllInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private CommentPageInfo pager = new CommentPageInfo ();
    private List<PraiseMyVideoInfo> data = new ArrayList<> ();

    public CommentPageInfo getPager() {
        return pager;
    }

    public void setPager(CommentPageInfo pager) {
        this.pager = pager;
    }

    public List<PraiseMyVideoInfo> getData() {
        return data;
    }

    public void setData(List<PraiseMyVideoInfo> data) {
        this.data = data;
    }
}
