/*
 * Describes one icon entry: icon, title, tips, uri_type, uri_page, page_type and uri_param
 * strings, an unreadNum count, a showPoint flag, an Android Intent and an int resId. Every member
 * is a plain field accessor. Both ways of naming a target, the uri strings and the Intent, are
 * kept side by side; nothing here chooses between them or keeps unreadNum and showPoint consistent
 * with each other.
 */
package com.bradavel.keep.bean;

import android.content.Intent;

public class MyIcon {
    private String icon;
    private String title;
    private String tips;
    private String uri_type;
    private String uri_page;
    private String page_type;
    private String uri_param;
    private int unreadNum;
    private boolean showPoint;
    /**
     * The setter stores the reference itself, so any later change to that Intent object also
     * changes what getIntent returns.
     */
    private Intent intent;
    /**
     * Reads 0 until setResId is called, so callers must treat 0 as "not set".
     */
    private int resId;

    public String getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getPage_type() {
        return page_type;
    }

    public int getResId() {
        return resId;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public String getUri_page() {
        return uri_page;
    }

    public String getUri_param() {
        return uri_param;
    }

    public String getUri_type() {
        return uri_type;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void setUri_page(String uri_page) {
        this.uri_page = uri_page;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }
}
