/*
 * Holds the full serializable record of one media asset: text metadata, playback and pricing
 * flags, counters, bitrates, episode groups, praise and recommended items. Most members are plain
 * accessors. getSets is the exception: each time it is called, it rebuilds the flat dramaLists
 * from the grouped sets before it returns them. Code that reads getDramaLists therefore needs
 * getSets to have been called after the last change to sets. If it has not, it gets an empty or
 * stale list.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaItem implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * The text fields that start as "" read as empty rather than null until a setter stores
     * something else, while totalNum, providerId, ifShowDetails and productId start as null.
     */
    private String mediaId ="";
    private String name ="";
    private String totalNum;//总集数  当item类型为电视剧、动漫时有效
    private String providerId;
    private String ifShowDetails;//    是否展示分集信息:1是0否
    private String displayName ="";
    private String playUrl ="";
    private String director="";
    private String actor="";
    private String year="";
    private String runTime = "";
    private String area = "";
    private String displayRuntime = "";
    private String des = "";
    private String posterUrl = "";

    /**
     * Wrapper types stay null when the source gives no value, so callers must null-check schedule
     * and isFavorite before unboxing them.
     */
    private Integer schedule;
    private Boolean isFavorite;


    private String isFree = "";

    //    "ifVipMovie":"1"     是否收费(“0”未收费，“1”已收费 后续租，“2”已收费 先租)
    //"chargeStatus" ：“0”，该资产未点播付费过     “1”，该资产已点播付费过（没有该字段信息表示未全部付费）
    //"price":1000,//点播费用，单位分
    private String ifVipMovie = "0";
    private String chargeStatus = "";
    /**
     * Nullable, so a missing price is null rather than 0 and cannot be unboxed without a check.
     */
    private Integer price;
    private Integer score;
    private Integer played;
    private Integer commented;
    /**
     * Starts as an empty list, so getBirates returns a non-null list until setBirates replaces it,
     * possibly with null.
     */
    private List<Bitrate> birates = new ArrayList<> ();
    private Integer position;


    /**
     * The grouped episode data that getSets flattens into dramaLists.
     */
    private List<DramInfo> sets = new ArrayList<> ();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Declared after its accessors, and unlike most text fields it has no "" default, so it reads
     * as null until it is set.
     */
    private String productId;
    //电影电视剧的分集信息
    private List<DramInfo.SubsetInfo> dramaLists = new ArrayList<> ();

    /**
     * A fresh Praise is created here, so getPraise returns a non-null object with a count of 0
     * unless setPraise stores something else.
     */
    private Praise praise = new Praise ();

    private List<MediaListItem> recommends = new ArrayList<> ();

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getIfShowDetails() {
        return ifShowDetails;
    }

    public void setIfShowDetails(String ifShowDetails) {
        this.ifShowDetails = ifShowDetails;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDisplayRuntime() {
        return displayRuntime;
    }

    public void setDisplayRuntime(String displayRuntime) {
        this.displayRuntime = displayRuntime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public Integer getSchedule() {
        return schedule;
    }

    public void setSchedule(Integer schedule) {
        this.schedule = schedule;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIfVipMovie() {
        return ifVipMovie;
    }

    public void setIfVipMovie(String ifVipMovie) {
        this.ifVipMovie = ifVipMovie;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getPlayed() {
        return played;
    }

    public void setPlayed(Integer played) {
        this.played = played;
    }

    public Integer getCommented() {
        return commented;
    }

    public void setCommented(Integer commented) {
        this.commented = commented;
    }

    public List<Bitrate> getBirates() {
        return birates;
    }

    public void setBirates(List<Bitrate> birates) {
        this.birates = birates;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Calls clear on the list currently held in dramaLists, which may be a list passed to
     * setDramaLists, and then appends every group's subset in order. For example, two groups
     * holding 3 and 2 episodes leave 5 entries, still 5 after a second call because of the clear.
     * Both sets and dramaLists must be non-null, and so must each group's getSubset, or the call
     * throws NullPointerException.
     */
    public List<DramInfo> getSets() {
        dramaLists.clear();
        for (DramInfo dramInfo : sets) {
            dramaLists.addAll(dramInfo.getSubset());
        }
        return sets;
    }

    public void setSets(List<DramInfo> sets) {
        this.sets = sets;
    }

    /**
     * Returns only what the last getSets call built, or what setDramaLists stored after it.
     */
    public List<DramInfo.SubsetInfo> getDramaLists() {
        return dramaLists;
    }

    /**
     * The next getSets call clears this same list and refills it from sets, so values set here
     * last only until then.
     */
    public void setDramaLists(List<DramInfo.SubsetInfo> dramaLists) {
        this.dramaLists = dramaLists;
    }

    public Praise getPraise() {
        return praise;
    }

    public void setPraise(Praise praise) {
        this.praise = praise;
    }

    public List<MediaListItem> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<MediaListItem> recommends) {
        this.recommends = recommends;
    }
}
