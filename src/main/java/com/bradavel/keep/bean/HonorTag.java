/*
 * Describes one tag with an int hid, title, exp and bg strings, and an int sort, each read and
 * written without checks. Being Serializable, it can be written with Java serialization together
 * with all five fields.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

public class HonorTag implements Serializable {
    private int hid;// 代表tag的ID
    private String title;// 代表tag名称
    private String exp;
    private String bg;
    /**
     * Stored as given; nothing in this class orders tags by this value.
     */
    private int sort;


    public String getBg() {
        return bg;
    }

    public String getExp() {
        return exp;
    }

    public int getHid() {
        return hid;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
