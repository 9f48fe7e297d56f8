/*
 * Holds an avatar string plus two int values, isnew and num, each stored and returned unchanged by
 * its getter and setter, with no logic.
 */
package com.bradavel.keep.bean.dynamic;

public class DynamicMsg {

    private String appface;
    private int isnew;
    private int num;

    public String getAppface() {
        return appface;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getNum() {
        return num;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
