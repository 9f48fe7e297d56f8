/*
 * Carries one gift record as mutable fields: giftId, shan, giftTime, giftNum, baoGiftId, effect
 * and is_mp4 ints, and giftUrl, giftNumJsonFileName, fromAppface, toAppface and svgaurl strings.
 * Every accessor reads or writes a single field with no validation or conversion, so an unset int
 * reads 0 and an unset String reads null. Unlike Friends, it does not implement Serializable.
 */
package com.bradavel.keep.bean;

public class GiftInfo {
    private int giftId;
    private int shan;
    private String giftUrl;
    private int giftTime;
    private String giftNumJsonFileName;
    private int giftNum;
    private int baoGiftId;
    private String fromAppface;
    private String toAppface;
    private int effect;
    /**
     * Kept as an int rather than a boolean, and the setter accepts any value, so nothing here
     * restricts it to 0 or 1.
     */
    private int is_mp4;
    private String svgaurl;

    public int getBaoGiftId() {
        return baoGiftId;
    }

    public int getEffect() {
        return effect;
    }

    public String getFromAppface() {
        return fromAppface;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftNumJsonFileName() {
        return giftNumJsonFileName;
    }

    public int getGiftTime() {
        return giftTime;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getIs_mp4() {
        return is_mp4;
    }

    public int getShan() {
        return shan;
    }

    public String getSvgaurl() {
        return svgaurl;
    }

    public String getToAppface() {
        return toAppface;
    }

    public void setBaoGiftId(int baoGiftId) {
        this.baoGiftId = baoGiftId;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setFromAppface(String fromAppface) {
        this.fromAppface = fromAppface;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftNumJsonFileName(String giftNumJsonFileName) {
        this.giftNumJsonFileName = giftNumJsonFileName;
    }

    public void setGiftTime(int giftTime) {
        this.giftTime = giftTime;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setIs_mp4(int is_mp4) {
        this.is_mp4 = is_mp4;
    }

    public void setShan(int shan) {
        this.shan = shan;
    }

    public void setSvgaurl(String svgaurl) {
        this.svgaurl = svgaurl;
    }

    public void setToAppface(String toAppface) {
        this.toAppface = toAppface;
    }
}
