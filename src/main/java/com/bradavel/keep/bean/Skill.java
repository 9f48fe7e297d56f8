/*
 * Represents one skill that can serve both as a feature item and as a selectable choice.
 * getContent and getValue both return name, getKey returns sid as text, and isSelect and setSelect
 * hold the selection flag. It is Serializable.
 */
package com.bradavel.keep.bean;

import com.bradavel.live.club.love.my.adapter.ChoiceAdapter.SelectableChoice;
import com.bradavel.live.club.love.my.adapter.FeaturesAdapter.FeatureItem;

import java.io.Serializable;

public class Skill implements Serializable, FeatureItem, SelectableChoice {

    private String name;
    private int sid;
    private String girl_name;
    private boolean isSelect;

    @Override
    public String getContent() {
        return name;
    }

    public String getGirl_name() {
        return girl_name;
    }

    @Override
    public String getKey() {
        // The key is the decimal text of sid, so sid 7 gives key "7".
        return sid + "";
    }

    public String getName() {
        return name;
    }

    public int getSid() {
        return sid;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    public void setGirl_name(String girl_name) {
        this.girl_name = girl_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
