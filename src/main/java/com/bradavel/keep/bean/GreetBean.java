/*
 * Holds one user entry for a greeting list: nickname, uid, appface, skill, flag, location and
 * verfy_video strings, and age, isVerfy, distance and online_flg ints. All members are plain field
 * accessors with no checks, so an unset int reads 0 and an unset String reads null.
 */
package com.bradavel.keep.bean;

public class GreetBean {
    private String nickname;//用户昵称
    private String uid;//用户id
    private int age;//年龄
    private String appface;//头像url
    /**
     * An int flag rather than a boolean, and the setter accepts any value without restricting it
     * to 0 or 1.
     */
    private int isVerfy;//是否验证
    private String skill;
    private String flag;
    /**
     * An int, so a fractional distance cannot be stored here and must be converted before
     * setDistance. Nothing in this class records the unit.
     */
    private int distance;
    private int online_flg;//是否在线
    private String location;
    /**
     * Stored as a raw string with no parsing or validation; null means it was never set.
     */
    private String verfy_video;

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getDistance() {
        return distance;
    }

    public String getFlag() {
        return flag;
    }

    public int getIsVerfy() {
        return isVerfy;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_flg() {
        return online_flg;
    }

    public String getSkill() {
        return skill;
    }

    public String getUid() {
        return uid;
    }

    public String getVerfy_video() {
        return verfy_video;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIsVerfy(int isVerfy) {
        this.isVerfy = isVerfy;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_flg(int online_flg) {
        this.online_flg = online_flg;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerfy_video(String verfy_video) {
        this.verfy_video = verfy_video;
    }
}
