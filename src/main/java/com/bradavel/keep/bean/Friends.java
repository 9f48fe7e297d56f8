/*
 * Holds one user's profile as plain mutable fields: uid, nickname, intro and appface strings, ints
 * for viewType, beforeSecond, sex, age, invisible and the user, charm, wealth and sweet levels, a
 * RoomHonor reference, and consume, nextSweetLevel and differ. Each getter returns its field
 * unchanged and each setter overwrites it without checks, so nothing ties one value to another. A
 * field never set reads as 0, or as null for the String and RoomHonor fields. A nested Room type
 * carries its own title, sort and hid values.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape,
 * and adding or changing members can stop copies serialized before the change from reading back.
 */
public class Friends implements Serializable {
    private String appface;
    private String intro;
    private String nickname;
    private String uid;
    private int viewType;

    private int beforeSecond;// 用户在线状态
    private int sex;// 用户性别
    private int age;// 年龄
    private int level;// 用户等级
    private int charmLevel;// 魅力等级
    private int wealthLevel;// 财富等级
    private int invisible;// 是否隐身用户
    /**
     * Serializing a Friends whose honor is non-null works only if that RoomHonor object is itself
     * serializable; otherwise Java serialization throws NotSerializableException.
     */
    private RoomHonor honor;// 当前勋章
    /**
     * These four ints are stored independently: no setter derives one of them from another, so
     * callers must keep them consistent themselves.
     */
    private int consume;
    private int nextSweetLevel;
    private int differ;
    private int sweetLevel;

    /**
     * Non-static inner class, so a Room can only be created through a Friends instance, as
     * friends.new Room(), and holds a hidden reference to it. It does not implement Serializable.
     */
    public class Room {
        private String title;
        private int sort;
        private int hid;

        public int getHid() {
            return hid;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getBeforeSecond() {
        return beforeSecond;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getConsume() {
        return consume;
    }

    public int getDiffer() {
        return differ;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public String getIntro() {
        return intro;
    }

    public int getInvisible() {
        return invisible;
    }

    public int getLevel() {
        return level;
    }

    public int getNextSweetLevel() {
        return nextSweetLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public String getUid() {
        return uid;
    }

    public int getViewType() {
        return viewType;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setBeforeSecond(int beforeSecond) {
        this.beforeSecond = beforeSecond;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setDiffer(int differ) {
        this.differ = differ;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextSweetLevel(int nextSweetLevel) {
        this.nextSweetLevel = nextSweetLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSweetLevel(int sweetLevel) {
        this.sweetLevel = sweetLevel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
