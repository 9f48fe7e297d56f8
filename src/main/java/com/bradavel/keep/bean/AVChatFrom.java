/*
 * Plain mutable bean holding a string rt_id and an int type, each stored and returned unchanged by
 * its accessors.
 */
package com.bradavel.keep.bean;

public class AVChatFrom {
    private String rt_id;
    private int type;

    public String getRt_id() {
        return rt_id;
    }

    public int getType() {
        return type;
    }

    public void setRt_id(String rt_id) {
        this.rt_id = rt_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
