/*
 * Describes one tile in a column listing, with text, link, badge, pricing and poster fields, built
 * on GridLayoutItem. The poster's size string, in a form such as "2X3" or "2x3", is parsed into
 * width and height span counts and pushed into the inherited setWidthSize and setHeightSize. It is
 * parsed both when Poster.setSize runs and every time getPoster is called. Poster is an inner,
 * non-static class, so its setSize writes to the MediaListItem that created it. getPoster
 * re-applies the size to this item each time it is read.
 */
package com.mivinex.news.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能作用：栏目列表内容
 */
public class MediaListItem extends GridLayoutItem implements Serializable{
    private static final long serialVersionUID = 1L;

    //    "title"：大标题文字(列表名称)
    private String title = "";
    //    "subTitle"：推荐标题文字
    private String subTitle = "";
    //    "type"：推荐类型(对应modlue类型)
    private String type = "";
    //    "common"：是否有背景图（1是0否）
    private String common = "";
    //    "target"：推荐位目标ID(type：7，1时用到此目标ID；type：5时，该ID为NB对应影院、栏目编号)
    private String target = "";
    //    "link"：图片推荐位链接(图片点击调转地址)
    private String link = "";
    //    "posterUrl"：图片推荐位图片url
    private String posterUrl = "";
    //    "showType"：显示类型:1横版2竖版
    private String showType = "";
    //    "labelImg"：角标
    private String labelImg = "";

    //  影片是否收费  0为不收费  非0 收费
    private String ifVipMovie = "0";

    //客户端自定
    private String contentId = "";


    //"iconUrl"：频道标识
    private String iconUrl = "";

    /**
     * Created through this instance, so its setSize updates this item's grid sizes.
     */
    private Poster poster = new Poster ();

    /**
     * Starts as a fresh ResponseMsg, so the message field is non-null until it is replaced.
     */
    private ResponseMsg message = new ResponseMsg();
    private String totalNum;//总集数  当item类型为电视剧、动漫时有效
    private String ifScreen;//    是否到筛选界面
    private String ifShowDetails;//    是否展示分集信息:1是0否
    private String displayRuntime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIfScreen() {
        return ifScreen;
    }

    public void setIfScreen(String ifScreen) {
        this.ifScreen = ifScreen;
    }

    public String getIfShowDetails() {
        return ifShowDetails;
    }

    public void setIfShowDetails(String ifShowDetails) {
        this.ifShowDetails = ifShowDetails;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDisplayRuntime() {
        return displayRuntime;
    }

    public void setDisplayRuntime(String displayRuntime) {
        this.displayRuntime = displayRuntime;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getLabelImg() {
        return labelImg;
    }

    public void setLabelImg(String labelImg) {
        this.labelImg = labelImg;
    }

    public String getIfVipMovie() {
        return ifVipMovie;
    }

    public void setIfVipMovie(String ifVipMovie) {
        this.ifVipMovie = ifVipMovie;
    }

    /**
     * Parses the size again on every call, so the spans track the current poster even when
     * setPoster installed one created by another item. An uppercase X is tested first, then a
     * lowercase x. With neither, both parts stay "1". For example, "1X2" calls setWidth(276) and
     * gives spans 1 and 2. "8X1" gives width 1, because any part above 5 falls back to 1. Both
     * parts must parse as ints: "2X" or "aX1" throws an exception.
     */
    public Poster getPoster() {
        String size = poster.getSize();
        // A null or empty size skips the parse, and the poster comes back unchanged with the
        // current spans.
        if (!TextUtils.isEmpty (size)) {
            String widSize = "1";
            String heiSize = "1";
            if (size.contains ("X")) {
                widSize = size.split ("X")[0];
                heiSize = size.split ("X")[1];
            } else if (size.contains ("x")) {
                widSize = size.split ("x")[0];
                heiSize = size.split ("x")[1];
            }
            if ("1".equals (widSize)&& "2".equals (heiSize)){
                setWidth (276);
            }

            int sizeWidth = Integer.parseInt (widSize);
            int sizeHeight = Integer.parseInt (heiSize);
            if (sizeWidth > 5) sizeWidth = 1;
            if (sizeHeight > 5) sizeHeight = 1;

            setWidthSize (sizeWidth);
            setHeightSize (sizeHeight);
        }
        return poster;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    /**
     * Inner class, so each Poster is bound to the MediaListItem that created it, and its calls to
     * setWidth and the size setters reach that item.
     */
    public class Poster implements Serializable{
        private static final long serialVersionUID = 1L;

        //        "name"：图片名称
        private String name = "";
        //        "posterUrl"：图片地址
        private String posterUrl = "";
        //        "size"：宽高
        private String size = "1X1";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getSize() {
            return size;
        }

        /**
         * Stores the size only after both parts parse, so a null or empty value, or one that makes
         * the parse throw, leaves the previous size, the default "1X1", in place. For a valid
         * value such as "3x2", it sets spans 3 and 2 on the enclosing item before saving the
         * string.
         */
        public void setSize(String size) {
            if (!TextUtils.isEmpty (size)) {
                String widSize = "1";
                String heiSize = "1";
                if (size.contains ("X")) {
                    widSize = size.split ("X")[0];
                    heiSize = size.split ("X")[1];
                } else if (size.contains ("x")) {
                    widSize = size.split ("x")[0];
                    heiSize = size.split ("x")[1];
                }

                if ("1".equals (widSize)&& "2".equals (heiSize)){
                    setWidth (276);
                }

                int sizeWidth = Integer.parseInt (widSize);
                int sizeHeight = Integer.parseInt (heiSize);
                if (sizeWidth > 5) sizeWidth = 1;
                if (sizeHeight > 5) sizeHeight = 1;

                setWidthSize (sizeWidth);
                setHeightSize (sizeHeight);
                this.size = size;
            }
        }
    }

}
