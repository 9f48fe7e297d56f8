// Stand-in for the IM UI kit's MatchMissionBean: the user a mission match is made with.
package com.netease.nim.uikit.bean;

import java.io.Serializable;
import java.util.List;

public class MatchMissionBean implements Serializable {
    private String uid;
    private String nickname;
    private String tappface;
    private String content;
    private String flag;
    private String from_type;
    private String rt_id;
    private int sex;
    private int age;
    private int avChatType;
    private List<String> tags;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTappface() {
        return tappface;
    }

    public void setTappface(String tappface) {
        this.tappface = tappface;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getRt_id() {
        return rt_id;
    }

    public void setRt_id(String rt_id) {
        this.rt_id = rt_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAvChatType() {
        return avChatType;
    }

    public void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
