/*
 * Serializable pair of a message count and a millisecond timestamp, both set by the constructor
 * and changeable by setters; ChatRoomConfig creates one with count 0 and the current time as its
 * default.
 */
package com.bradavel.live.club.love.msg.config.chatroom;

import java.io.Serializable;

public class ChatTruthTipsBean implements Serializable {
    private int msgNum;
    private long lastTime;

    public ChatTruthTipsBean(int msgNum, long lastTime) {
        this.msgNum = msgNum;
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
