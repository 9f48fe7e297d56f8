/*
 * Holds one room user's profile and standing: uid, nickname, appface, sex, gold, score, three
 * level ints, a mystery flag and an optional RoomHonor. It has only getters and setters. Unlike
 * RoomUserInfo it defines no equals or hashCode, so two instances with the same uid still count as
 * different in a HashSet or for List.remove.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : 房间用户信息
 * </pre>
 */
public class RoomUserBean {
    private int gold;
    /**
     * uid is a String here, whereas RoomRankHttpResponse.RoomRank keeps it as an int.
     */
    private String uid;
    private String nickname;
    private String appface;
    private int sex;
    private int mystery;
    private int level;
    /**
     * costlevel, rcostlevel and level are stored side by side with no range checks; any int is
     * accepted.
     */
    private int costlevel;
    private int rcostlevel;
    private int score;


    /**
     * honor stays null unless set, so readers of badge data must check it first.
     */
    private RoomHonor honor;


    public String getAppface() {
        return appface;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public int getGold() {
        return gold;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public int getLevel() {
        return level;
    }

    public int getMystery() {
        return mystery;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setCostlevel(int costlevel) {
        this.costlevel = costlevel;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRcostlevel(int rcostlevel) {
        this.rcostlevel = rcostlevel;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
