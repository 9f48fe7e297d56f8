/*
 * Plain data bean of fifteen user fields, close to FansFriends plus online_status and online_time;
 * each accessor stores or returns its field unchanged.
 */
package com.bradavel.keep.bean;

public class FollowFriends {
    private int age;
    private String appface;
    private int charmLevel;
    /**
     * follow is an int flag with no enforced values; zero is also the Java default when unset.
     */
    private int follow;
    /**
     * RoomHonor reference, null until setHonor is called.
     */
    private RoomHonor honor;
    private String intro;
    /**
     * isfans is an int here, while FansFriends keeps it as a String; values cannot be copied
     * between the beans without conversion.
     */
    private int isfans;
    /**
     * level is a String, unlike the int charmLevel and wealthLevel.
     */
    private String level;
    private String nickname;
    private String numid;
    /**
     * online_status is an int and online_time a String; the bean does not keep them consistent, so
     * either may be set without the other.
     */
    private int online_status;
    private String online_time;
    private int sex;
    /**
     * uid is a String here but an int in CloseFriends.
     */
    private String uid;
    private int wealthLevel;

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getFollow() {
        return follow;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsfans() {
        return isfans;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumid() {
        return numid;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getOnline_time() {
        return online_time;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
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

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsfans(int isfans) {
        this.isfans = isfans;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumid(String numid) {
        this.numid = numid;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
