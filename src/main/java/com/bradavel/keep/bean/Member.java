/*
 * Holds one entry with an int type, a content string, and uri_url and uri_type strings, using
 * plain accessors. It is Serializable without a declared serialVersionUID, so changing its members
 * can stop copies serialized earlier from reading back.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

public class Member implements Serializable {
    private int type;
    private String uri_url;
    private String uri_type;
    private String content;// 内容

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_url() {
        return uri_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }

    public void setUri_url(String uri_url) {
        this.uri_url = uri_url;
    }
}
