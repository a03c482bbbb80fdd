package com.mivinex.news.data.model;

import java.io.Serializable;

/**
 * Fields are public and also have accessors, so both paths touch the same values. bitRate is held
 * as text, not a number.
 */
public class Bitrate implements  Serializable {

	/**
	 * A fixed id keeps earlier serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

    public String birateId;

    public String format;

    public String formatName;

    public String bitRate;

    /**
     * Each bitrate entry carries its own URL, separate from SubsetInfo's playUrl.
     */
    public String playUrl;

    /**
     * @return the birateId
     */
    public String getBirateId() {
        return birateId;
    }

    /**
     * @param birateId the birateId to set
     */
    public void setBirateId(String birateId) {
        this.birateId = birateId;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the formatName
     */
    public String getFormatName() {
        return formatName;
    }

    /**
     * @param formatName the formatName to set
     */
    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    /**
     * @return the bitRate
     */
    public String getBitRate() {
        return bitRate;
    }

    /**
     * @param bitRate the bitRate to set
     */
    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * @return the playUrl
     */
    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * @param playUrl the playUrl to set
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

}
