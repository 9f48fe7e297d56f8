/*
 * Plain data bean of sixteen fields describing a user, such as age, nickname, online state and
 * several levels; every getter returns its field and every setter overwrites it, with Java
 * defaults of null or zero until set.
 */
package com.bradavel.keep.bean;

public class CloseFriends {
    private int age;
    private String appface;
    private String beforeSecond;
    /**
     * charmLevel, sweetLevel and wealthLevel are stored as given; nothing here ties them to a
     * range.
     */
    private int charmLevel;
    /**
     * consume and beforeSecond are kept as strings, so any numeric or time meaning must be parsed
     * by callers.
     */
    private String consume;
    private int differ;
    private String intro;
    /**
     * invisible, isLive and online are int flags with no enforced values; zero is also the unset
     * default.
     */
    private int invisible;
    private int isLive;
    /**
     * nextSweetLevel is set independently of sweetLevel; the bean does not check that it is
     * higher.
     */
    private int nextSweetLevel;
    private String nickname;
    private int online;
    private int sex;
    private int sweetLevel;
    /**
     * uid is an int here, whereas FansFriends and FollowFriends store uid as a String, so ids move
     * between these beans only with conversion.
     */
    private int uid;
    private int wealthLevel;

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public String getBeforeSecond() {
        return beforeSecond;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getConsume() {
        return consume;
    }

    public int getDiffer() {
        return differ;
    }

    public String getIntro() {
        return intro;
    }

    public int getInvisible() {
        return invisible;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getNextSweetLevel() {
        return nextSweetLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public int getSex() {
        return sex;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public int getUid() {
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

    public void setBeforeSecond(String beforeSecond) {
        this.beforeSecond = beforeSecond;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDiffer(int differ) {
        this.differ = differ;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setNextSweetLevel(int nextSweetLevel) {
        this.nextSweetLevel = nextSweetLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSweetLevel(int sweetLevel) {
        this.sweetLevel = sweetLevel;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
