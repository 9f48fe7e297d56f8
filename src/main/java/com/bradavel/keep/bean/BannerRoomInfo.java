/*
 * Serializable data bean with nine string fields and one int, isLive, each exposed through a
 * getter and setter that store and return values unchanged, with no validation and Java's null or
 * zero until set.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized instances from deserializing.
 */
public class BannerRoomInfo implements Serializable {
    private String appface;
    /**
     * An int, not a boolean; the class puts no limit on its value.
     */
    private int isLive;
    private String nickname;
    private String numid;
    private String param;
    private String pullStream;
    private String roombg;
    private String tuid;
    private String uid;
    private String url;

    public String getAppface() {
        return appface;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumid() {
        return numid;
    }

    public String getParam() {
        return param;
    }

    public String getPullStream() {
        return pullStream;
    }

    public String getRoombg() {
        return roombg;
    }

    public String getTuid() {
        return tuid;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumid(String numid) {
        this.numid = numid;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public void setRoombg(String roombg) {
        this.roombg = roombg;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
