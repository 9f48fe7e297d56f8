/*
 * Holds the state of a PK between two rooms: the other side's appface, nickname, uid and
 * chatRoomId, both scores, several timing fields and a winner string. It only stores values; it
 * does not count time down or work out the winner from the scores.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : pk信息
 * </pre>
 */
public class RoomPKInfo {

    private String appface;
    private String chatRoomId;
    private String content;
    private int fb_flg;
    private int left_time;
    /**
     * left_time_status is a separate int from left_time; neither is checked or tied to the other.
     */
    private int left_time_status;
    private String nickname;
    private int pk_time;
    /**
     * room2_score and room_score are independent ints, and nothing here keeps them consistent with
     * winner.
     */
    private int room2_score;
    private int room_score;
    private String uid;
    /**
     * winner is a String, so comparing it with an int id needs a conversion first.
     */
    private String winner;

    public String getAppface() {
        return appface;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getContent() {
        return content;
    }

    public int getFb_flg() {
        return fb_flg;
    }

    public int getLeft_time() {
        return left_time;
    }

    public int getLeft_time_status() {
        return left_time_status;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPk_time() {
        return pk_time;
    }

    public int getRoom2_score() {
        return room2_score;
    }

    public int getRoom_score() {
        return room_score;
    }

    public String getUid() {
        return uid;
    }

    public String getWinner() {
        return winner;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFb_flg(int fb_flg) {
        this.fb_flg = fb_flg;
    }

    public void setLeft_time(int left_time) {
        this.left_time = left_time;
    }

    public void setLeft_time_status(int left_time_status) {
        this.left_time_status = left_time_status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPk_time(int pk_time) {
        this.pk_time = pk_time;
    }

    public void setRoom2_score(int room2_score) {
        this.room2_score = room2_score;
    }

    public void setRoom_score(int room_score) {
        this.room_score = room_score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
