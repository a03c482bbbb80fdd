/*
 * Holds a serializable praise count as an int that defaults to 0.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class Praise implements Serializable {
    private static final long serialVersionUID = 1L;

    private int praiseNum;

    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * Unboxes the Integer argument, so passing null throws NullPointerException.
     */
    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }
}
