/*
 * Carries the playback details of one media asset as a serializable bean: its play URL, poster
 * URL, provider id, an int progress and position, and a list of episode entries. Every member is a
 * plain getter or setter, so the object checks nothing and the caller that fills it decides what
 * each value means.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能作用：媒体资产信息推荐实体类
 */
public class MediaDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String playUrl;
    /**
     * A primitive int, so an unset progress reads as 0, while MediaItem keeps its schedule as a
     * nullable Integer.
     */
    private int schedule;
    private List<DramInfo.SubsetInfo> subSetInfo;
    private int position;
    private String posterUrl;

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    private String providerId;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public List<DramInfo.SubsetInfo> getSubSetInfo() {
        return subSetInfo;
    }

    public void setSubSetInfo(List<DramInfo.SubsetInfo> subSetInfo) {
        this.subSetInfo = subSetInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }
}
