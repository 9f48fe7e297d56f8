/*
 * Holds one banner as the server sends it. It has getters and no setters, so the code shown never
 * changes a Banner once it is made.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

/**
 * One banner: its picture and title, and where a tap leads (Navigator.handleBanner: ctype and the
 * room info's url).
 */
public class Banner implements Serializable {
    private String title;
    private String imgUrl;
    private int type;
    /**
     * type and ctype are separate values, and the class comment ties only ctype to where a tap
     * leads.
     */
    private int ctype;
    private BannerRoomInfo roominfo;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public int getCtype() {
        return ctype;
    }

    public BannerRoomInfo getRoominfo() {
        return roominfo;
    }
}
