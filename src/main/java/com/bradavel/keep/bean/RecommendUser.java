/*
 * Represents one row of a recommendation list, which is either a user or a banner. It implements
 * the library's MultiItemEntity so that a multi-item adapter can pick a layout per row from
 * getItemType. User rows carry profile strings, ints such as sex, isVerfy, verifyLevel, online,
 * level and paring, a Skill list and a Trade. Banner rows carry a tabs list of Banner. The type
 * string alone decides which kind a row is; every other member is a plain accessor.
 */
package com.bradavel.keep.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;

import java.util.List;

public class RecommendUser implements MultiItemEntity {
    private String uid;
    private String nickname;
    /**
     * age and distance are Strings, so any numeric comparison needs parsing first, and null means
     * unset.
     */
    private String age;
    private String intro;
    private String distance;
    private String location;
    private String chartRoom_id;
    private String room_id;
    private int sex;
    private int isVerfy;
    private int verifyLevel;
    private int online;
    private List<Skill> skill;
    /**
     * Trade is nested in ToUserRoomInfoResponse, so this bean depends on that response class.
     */
    private ToUserRoomInfoResponse.Trade trade;
    private String appface;
    private String appface_webp;
    private int level;
    private int paring;

    /**
     * The only input to getItemType; time and tabs do not affect which kind a row reports.
     */
    private String type;
    private String time;
    private List<Banner> tabs;


    @Override
    public int getItemType() {
        // The null check runs first, so a missing type gives TYPE_USER instead of throwing.
        // endsWith is case-sensitive and checks only the suffix: "home_banner" gives TYPE_BANNER,
        // while "banner_top" and "Banner" give TYPE_USER.
        if (type != null && type.endsWith("banner")) {
            return RecommendUser.TYPE_BANNER;
        } else {
            return RecommendUser.TYPE_USER;
        }
    }

    public String getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public String getAppface_webp() {
        return appface_webp;
    }

    public String getChartRoom_id() {
        return chartRoom_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getIntro() {
        return intro;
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

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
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

    public List<Skill> getSkill() {
        return skill;
    }

    public List<Banner> getTabs() {
        return tabs;
    }

    public String getTime() {
        return time;
    }

    public ToUserRoomInfoResponse.Trade getTrade() {
        return trade;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVerifyLevel() {
        return verifyLevel;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setAppface_webp(String appface_webp) {
        this.appface_webp = appface_webp;
    }

    public void setChartRoom_id(String chartRoom_id) {
        this.chartRoom_id = chartRoom_id;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsVerfy(int isVerfy) {
        this.isVerfy = isVerfy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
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

    public void setSkill(List<Skill> skill) {
        this.skill = skill;
    }

    public void setTabs(List<Banner> tabs) {
        this.tabs = tabs;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrade(ToUserRoomInfoResponse.Trade trade) {
        this.trade = trade;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerifyLevel(int verifyLevel) {
        this.verifyLevel = verifyLevel;
    }

    /**
     * getItemType returns only TYPE_USER (0) or TYPE_BANNER (1). These ints are the view types
     * that a multi-item adapter maps to layouts, so changing them means changing that mapping too.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_USER_RECOMMEND = 2;
}
