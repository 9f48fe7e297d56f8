/*
 * Holds an official message's title, text and link, with a getter and setter for each. None of
 * them is checked, and each stays null until it is set.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

/**
 * The content of an official message.
 */
public class Feed implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
