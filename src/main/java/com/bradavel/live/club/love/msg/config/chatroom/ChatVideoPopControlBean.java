/*
 * Serializable state record with a message count, two flags and a last-shown millisecond
 * timestamp; ChatRoomConfig builds its default as count 0, both flags false and the current time.
 */
package com.bradavel.live.club.love.msg.config.chatroom;

import java.io.Serializable;

public class ChatVideoPopControlBean implements Serializable {
    private int msgNum;
    private boolean isAv, isClose;
    private long lastShowTime;

    /**
     * Argument order differs from field declaration order: lastShowTime comes third and isClose
     * last.
     */
    public ChatVideoPopControlBean(int msgNum, boolean isAv, long lastShowTime, boolean isClose) {
        this.msgNum = msgNum;
        this.isAv = isAv;
        this.lastShowTime = lastShowTime;
        this.isClose = isClose;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public boolean isAv() {
        return isAv;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setAv(boolean av) {
        isAv = av;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
