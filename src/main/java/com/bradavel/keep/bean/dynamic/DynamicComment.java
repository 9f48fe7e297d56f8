/*
 * Models one comment entry under a post, with author fields, content, time, and gift fields made
 * of id, name and a count kept as a String. It carries translation state from TranslateModel and
 * reports its view type from whether a uid is present.
 */
package com.bradavel.keep.bean.dynamic;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicComment extends TranslateModel implements MultiItemEntity {

    private String content;
    private String ctime;
    private String uid;
    private String uname;
    private String appface;
    private String type;
    private String giftid;
    private String giftname;
    /**
     * Stored as text, so any numeric use must parse it.
     */
    private String giftnum;
    private int sex;
    private int level;

    // comments without a uid use a separate view type
    @Override
    public int getItemType() {
        // TextUtils.isEmpty treats both null and "" as empty, so a comment whose uid is null or ""
        // gets type 6, and any other uid, even " ", gets 7; both differ from the 0 to 5 used by
        // DynamicEmpty and Dynamic.
        if (TextUtils.isEmpty(uid)) {
            return 6;
        }
        return 7;
    }

    public String getAppface() {
        return appface;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
