/*
 * Splits MyIcon lists into boy and girl groups; each list is stored and returned as the same
 * reference and is null until set.
 */
package com.bradavel.keep.bean;

import java.util.List;

public class MyIcons {
    private List<MyIcon> boy;
    private List<MyIcon> girl;

    public List<MyIcon> getBoy() {
        return boy;
    }

    public List<MyIcon> getGirl() {
        return girl;
    }

    public void setBoy(List<MyIcon> boy) {
        this.boy = boy;
    }

    public void setGirl(List<MyIcon> girl) {
        this.girl = girl;
    }
}
