/*
 * Holds one user's summary: appface, uid, nickname and intro strings, and ints for sex, age,
 * wealthLevel, level and charmLevel. All members are plain field accessors, and unset fields read
 * 0 or null.
 */
package com.bradavel.keep.bean;

public class MatchFriends {
    private String appface;
    /**
     * A String here, as in Friends, so it can be copied between the two beans without conversion,
     * unlike the int uid in LiveManageBean.
     */
    private String uid;
    private String nickname;
    private String intro;//个人签名
    private int sex;//性别
    private int age;
    /**
     * The three level fields are independent ints; no accessor clamps them or derives one from
     * another.
     */
    private int wealthLevel;//财富等级
    private int level;//用户等级
    private int charmLevel;//魅力等级

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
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

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
