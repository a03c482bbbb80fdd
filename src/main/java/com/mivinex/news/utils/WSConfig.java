/*
 * Returns fully built endpoint strings by plain concatenation of a base and a fixed path, with no
 * encoding and no separator added. Three bases are used: Constant.AUTH_URL for static HTML pages,
 * the current site's getServiceUrl() for .do services, and the mutable SERVER_URL_LIVE and
 * SERVER_URL_MAKING fields for live and video calls. getHeadImageUploadUrl instead reads a stored
 * preference. Each getter recomputes its result, so a base changed between calls is picked up by
 * the next call, and callers should not keep the strings across such a change.
 */
package com.mivinex.news.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Builds the request URLs for the app's services. Most read Constant.CURRENT_SITE on every call,
 * so they follow whichever site is current at call time; the SERVER_URL_LIVE and SERVER_URL_MAKING
 * ones come from the config file (ITVApplication), these addresses being the defaults.
 */
public final class WSConfig {
    /**
     * Not final, so an assignment replaces it for every later call. It needs its trailing slash
     * because the getters append paths like "apiLive/getEPG" directly.
     */
    public static String SERVER_URL_LIVE = "http://203.0.113.1:8082/portal/";
    public static String SERVER_URL_MAKING = "http://203.0.113.1:8082/allmedia/";
    /**
     * Fallback used by getHeadImageUploadUrl when no "auth_url" is stored. Like the built form, it
     * ends in "?id=" so the member id can be appended.
     */
    public static String HEAD_IMAGE_UPLOAD_URL = "http://10.10.6.119/mmserver/upload/memberUploadIcon.do?id=";
    public static String DIR_CACHE = "mnt/sdcard/";
    /**
     * Fixed request parameter names for the search key and page number. Unlike the URL fields,
     * these are final.
     */
    public static final String WS_SEARCH_PARM_KEY = "key";
    public static final String WS_SEARCH_PARM_PAGE = "page";

    public static String getAllSiteInfoUrl() {
        return Constant.AUTH_URL + "mobile/index.html";
    }

    public static String getAllChannelInfoUrl() {
        return Constant.AUTH_URL + "site/" + Constant.CURRENT_SITE.getSourcepath() + "/mobile/channels.html";
    }

    /**
     * categoryName is inserted verbatim: "sports" gives .../mobile/sports.html here, while
     * getAllNewsListInfoUrl gives .../mobile/sports/index.html.
     */
    public static String getAllCategoryInfoUrl(String categoryName) {
        return Constant.AUTH_URL + "site/" + Constant.CURRENT_SITE.getSourcepath() + "/mobile/"
                + categoryName + ".html";
    }

    public static String getAllNewsListInfoUrl(String categoryName) {
        return Constant.AUTH_URL + "site/" + Constant.CURRENT_SITE.getSourcepath() + "/mobile/"
                + categoryName + "/index.html";
    }

    /**
     * Every getServiceUrl()-based getter dereferences Constant.CURRENT_SITE, so calling one before
     * a site is set throws NullPointerException.
     */
    public static String getNewsCommentAddUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "appCommentAdd.do";
    }

    public static String getNewsCommentUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "appCommentList.do";
    }

    public static String getNewsCommentCountUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "appCommentCount.do";
    }

    public static String getNewsCommentPraiseAddUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "appCommentPraiseAdd.do";
    }

    public static String getRegisterUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "/appMregister.do";
    }

    public static String getLoginUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "/appMlogin.do";
    }

    public static String getLogoutUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "/appMlogout.do";
    }

    public static String getReplyMeUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "replyMe.do";
    }

    public static String getMyCommnetNewsUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "myCommentInfos.do";
    }

    public static String getCommentDelUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "commentDel.do";
    }

    public static String getHeadImageUploadUrl() {
        String url;
        // Any non-empty stored "auth_url" is used as the host prefix; a null or empty value falls
        // back to HEAD_IMAGE_UPLOAD_URL. Both results end in "?id=", so the caller must append
        // the member id.
        if (!TextUtils.isEmpty(Utility.getString("auth_url", null))) {
            url = Utility.getString("auth_url", null) + "mmserver/upload/memberUploadIcon.do" + "?id=";
        } else {
            Log.d("malong", "头像上传地址无效！");
            url = HEAD_IMAGE_UPLOAD_URL;
        }
        return url;
    }

    public static String getFeedBackUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "appOpinionAdd.do";
    }

    public static String getThirdPartyUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "/appThirdParty.do";
    }

    public static String getSearchUrl() {
        return Constant.CURRENT_SITE.getServiceUrl() + "appSearch.do";
    }

    /**
     * The live and making URLs below come only from the settings above, not from the current
     * site.
     */
    public static String getChannelListUrl() {
        return SERVER_URL_LIVE + "apiLive/getChannelsByTime";
    }

    /**
     * Shares the live base with getChannelListUrl, so both always point at the same server.
     */
    public static String getEPGListUrl() {
        return SERVER_URL_LIVE + "apiLive/getEPG";
    }
    /**
     * All the video, praise and video-comment getters below share SERVER_URL_MAKING, so
     * reassigning it moves them together.
     */
    public static String getMyVideoListUrl(){
        return SERVER_URL_MAKING + "making/makingQuery.do";
    }
    public static String getDelMyVideoUrl(){
        return SERVER_URL_MAKING + "making/delete.do";
    }
    public static String getVideoPraiseUrl(){
        return SERVER_URL_MAKING + "praise/somePraise.do";
    }
    public static String getVideoPraiseCancelUrl(){
        return SERVER_URL_MAKING + "praise/deletePraise.do";
    }
    public static String getPraiseMyVideoUrl(){
        return SERVER_URL_MAKING + "praise/somePraiseList.do";
    }
    public static String getVideoCommentListUrl(){
        return SERVER_URL_MAKING + "comment/commentsQyery.do";
    }
    public static String getVideoPublishCommentUrl(){
        return SERVER_URL_MAKING + "comment/comments.do";
    }
    public static String getReplyMyVideoUrl(){
        return SERVER_URL_MAKING + "comment/commentsMy.do";
    }
    public static String getMyCommentVideoUrl(){
        return SERVER_URL_MAKING + "comment/myComments.do";
    }
    public static String getDeleteReplyMyVideoUrl(){
        return SERVER_URL_MAKING + "comment/delete.do";
    }
}
