/*
 * Holds four strings (msg, url, tuid and giftUrl) as plain fields with getters and setters and
 * checks none of them; each reads null until its setter runs.
 */
package com.bradavel.keep.bean;

public class WeekStar {
    private String msg;
    private String url;
    private String tuid;
    private String giftUrl;

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getTuid() {
        return tuid;
    }

    public String getUrl() {
        return url;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
