/*
 * Mutable bean with three strings (title, msg, photoUrl) and three ints (vip, index, width), plus
 * a toString that prints them all.
 */
package com.bradavel.keep.bean;

public class DanmuBean {
    private String title;
    private String msg;
    private String photoUrl;
    private int vip;
    private int index;
    private int width;

    public int getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getVip() {
        return vip;
    }

    public int getWidth() {
        return width;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order; a null string prints as null, e.g. DanmuBean
        // [title=null, msg=hi, photoUrl=null, vip=0, index=0, width=0].
        return "DanmuBean [title=" + title + ", msg=" + msg + ", photoUrl="
                + photoUrl + ", vip=" + vip + ", index=" + index + ", width="
                + width + "]";
    }

}
