/*
 * Models one feed post with author details, counters, text, images, an optional video and its
 * comments, and inherits translation state from TranslateModel. As a MultiItemEntity for a
 * multi-type adapter, it maps the post's type and image count to a view type in getItemType, and
 * the subclass DynamicLoveMsg overrides that with a fixed value. The remaining members only store
 * what is set on them.
 */
package com.bradavel.keep.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Dynamic extends TranslateModel implements MultiItemEntity {

    private int age;
    private String appface;
    private int canRealtime;
    private String chartRoom_id;
    /**
     * Counters are stored as set and are not kept in step with the size of comments.
     */
    private int commentnum;
    private String content;
    private String dynamic_id;
    private String from;
    private String distance;
    private int giftnum;
    private int isVerfy;
    private int level;
    private String location;
    private int noticeflg;
    private int onlineflg;
    private int paring;
    private int sex;
    private String skill;
    private String time;
    private String uid;
    private String uname;
    private int verifyLevel;
    /**
     * Compared with the literals "pic" and "video" by case-sensitive equals in getItemType; any
     * other value, including "Pic", falls through to type 5.
     */
    private String type;
    private int visible;
    private int zanflg;
    private String room_id;
    private int zannum;
    /**
     * Comment entries attached to the post; null until setComments is called.
     */
    private List<DynamicComment> comments;
    /**
     * getItemType reads only this list's size, and null or empty counts as no images.
     */
    private List<DynamicImg> imgs;
    /**
     * Same DynamicImg type used for pictures; getItemType does not look at it, so a "video" post
     * gets type 2 even when this is null.
     */
    private DynamicImg video;

    // view type chosen by media kind and number of images
    @Override
    public int getItemType() {
        // Traced outcomes: "pic" with one image gives 1, with two gives 3, with three or more
        // gives 4; "pic" with null or empty imgs gives 5, not a picture type; "video" gives 2;
        // null or any other type gives 5. Type 1 is also DynamicLoveMsg's fixed value, and 0, 6
        // and 7 belong to DynamicEmpty and DynamicComment.
        if (type != null) {
            if (type.equals("pic") && getImgs() != null && getImgs().size() > 0) {
                if (getImgs().size() == 1) {
                    return 1;
                } else if (getImgs().size() == 2) {
                    return 3;
                } else {
                    return 4;
                }
            } else if (type.equals("video")) {
                return 2;
            }
        }
        return 5;
    }

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getCanRealtime() {
        return canRealtime;
    }

    public String getChartRoom_id() {
        return chartRoom_id;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getFrom() {
        return from;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public List<DynamicImg> getImgs() {
        return imgs;
    }

    public int getIsVerfy() {
        return isVerfy;
    }

    public int getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public int getNoticeflg() {
        return noticeflg;
    }

    public int getOnlineflg() {
        return onlineflg;
    }

    public int getParing() {
        return paring;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getSex() {
        return sex;
    }

    public String getSkill() {
        return skill;
    }

    public String getTime() {
        return time;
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

    public int getVerifyLevel() {
        return verifyLevel;
    }

    public DynamicImg getVideo() {
        return video;
    }

    public int getVisible() {
        return visible;
    }

    public int getZanflg() {
        return zanflg;
    }

    public int getZannum() {
        return zannum;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setCanRealtime(int canRealtime) {
        this.canRealtime = canRealtime;
    }

    public void setChartRoom_id(String chartRoom_id) {
        this.chartRoom_id = chartRoom_id;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    /**
     * Replacing this list can change what getItemType returns; going from one image to two moves
     * the post from 1 to 3.
     */
    public void setImgs(List<DynamicImg> imgs) {
        this.imgs = imgs;
    }

    public void setIsVerfy(int isVerfy) {
        this.isVerfy = isVerfy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNoticeflg(int noticeflg) {
        this.noticeflg = noticeflg;
    }

    public void setOnlineflg(int onlineflg) {
        this.onlineflg = onlineflg;
    }

    public void setParing(int paring) {
        this.paring = paring;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Setting type can move a post between view types, for example from "pic" (1 to 4) to "video"
     * (2).
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVerifyLevel(int verifyLevel) {
        this.verifyLevel = verifyLevel;
    }

    public void setVideo(DynamicImg video) {
        this.video = video;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setZanflg(int zanflg) {
        this.zanflg = zanflg;
    }

    public void setZannum(int zannum) {
        this.zannum = zannum;
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
    }
}
