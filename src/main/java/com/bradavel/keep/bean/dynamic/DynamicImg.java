/*
 * Serializable holder for one media entry of a post, with width, height and the strings url, url2
 * and post, all stored as set without checks.
 */
package com.bradavel.keep.bean.dynamic;

import java.io.Serializable;

public class DynamicImg implements Serializable {

    /**
     * Width and height stay 0 when unset, so any ratio built from them needs to guard against
     * zero.
     */
    private int height;
    private String post;
    private String url;
    private String url2;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getPost() {
        return post;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
