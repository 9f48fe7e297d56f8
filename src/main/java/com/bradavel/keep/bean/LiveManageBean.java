/*
 * Holds one user entry as mutable fields: nickname and appface strings, and ints for age, sex,
 * uid, wealthLevel, mystery, charmLevel, roomid and videoverify. Unlike Friends and MatchFriends,
 * uid here is an int rather than a String, so a uid copied across from those beans must first be
 * converted.
 */
package com.bradavel.keep.bean;

public   class LiveManageBean
{
    private String nickname;
    private int age;
    private int sex;
    private String appface;
    /**
     * As an int, this uid cannot hold an id above Integer.MAX_VALUE (2147483647). Integer.parseInt
     * on such a string throws NumberFormatException instead of returning a value.
     */
    private int uid;
    private int wealthLevel;
    /**
     * mystery and videoverify are plain ints whose meaning is not enforced here; the setters store
     * any value as given.
     */
    private int mystery;
    private int charmLevel;
    private int roomid;
    private int videoverify;

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getMystery() {
        return mystery;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoomid() {
        return roomid;
    }

    public int getSex() {
        return sex;
    }

    public int getUid() {
        return uid;
    }

    public int getVideoverify() {
        return videoverify;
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

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideoverify(int videoverify) {
        this.videoverify = videoverify;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
