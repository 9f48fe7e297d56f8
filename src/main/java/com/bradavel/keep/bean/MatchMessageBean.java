/*
 * Plain mutable holder for one notice, with a getter and setter for every field and no checks at
 * all. Until they are set, numbers read 0 and strings read null. Unlike the server beans it is not
 * Serializable.
 */
package com.bradavel.keep.bean;

/**
 * A fans, match or super-like notice as KitDBHelper keeps it: who (uid, nickname, appface, sex,
 * age, level), its text and category, when (timeline), and for a super like who sent it.
 */
public class MatchMessageBean {
    /**
     * id and uid are two separate values, and the class comment names uid as the other user's id.
     */
    private int id;
    private String content;
    /**
     * cat is the category that tells fans, match and super-like notices apart.
     */
    private int cat;
    private String nickname;
    private String appface;
    private int sex;
    private int age;
    private int level;
    /**
     * A long, so it can hold a millisecond time, which would overflow an int.
     */
    private long timeline;
    private int uid;
    /**
     * whoSend matters only for a super like. For the other categories it keeps whatever was set, 0
     * by default.
     */
    private int whoSend;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getCat() {
        return cat;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public long getTimeline() {
        return timeline;
    }

    public int getUid() {
        return uid;
    }

    public int getWhoSend() {
        return whoSend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWhoSend(int whoSend) {
        this.whoSend = whoSend;
    }
}
