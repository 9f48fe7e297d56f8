/*
 * Carries the outcome of a PK: both rooms' final scores, the winner, a helper string, punish_time
 * and toast_time, plus content text, an appface string and a nickname. It only stores values, and
 * nothing checks that winner agrees with the scores.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : pk结果
 * </pre>
 */
public class RoomPKResult {

    private String appface;
    private String content;
    private String helper;
    private String nickname;
    /**
     * punish_time and toast_time are unchecked ints that read 0 when unset.
     */
    private int punish_time;
    private int room2_score;
    private int room_score;
    private int toast_time;
    /**
     * winner is kept as a String, like in RoomPKInfo, rather than as a numeric id.
     */
    private String winner;

    public String getAppface() {
        return appface;
    }

    public String getContent() {
        return content;
    }

    public String getHelper() {
        return helper;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPunish_time() {
        return punish_time;
    }

    public int getRoom2_score() {
        return room2_score;
    }

    public int getRoom_score() {
        return room_score;
    }

    public int getToast_time() {
        return toast_time;
    }

    public String getWinner() {
        return winner;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHelper(String helper) {
        this.helper = helper;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPunish_time(int punish_time) {
        this.punish_time = punish_time;
    }

    public void setRoom2_score(int room2_score) {
        this.room2_score = room2_score;
    }

    public void setRoom_score(int room_score) {
        this.room_score = room_score;
    }

    public void setToast_time(int toast_time) {
        this.toast_time = toast_time;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
