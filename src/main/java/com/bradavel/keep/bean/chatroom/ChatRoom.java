/*
 * Plain holder for a chat room's id, announcement, extra text and its muted and valid flags, read
 * and written only through getters and setters; no method checks or derives any value.
 */
package com.bradavel.keep.bean.chatroom;

public class ChatRoom {

    private String chatRoomid;
    private String announcement;
    private String ext;
    /**
     * muted and valid stay false until set.
     */
    private boolean muted;
    private boolean valid;

    public String getAnnouncement() {
        return announcement;
    }

    public String getChatRoomid() {
        return chatRoomid;
    }

    public String getExt() {
        return ext;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setChatRoomid(String chatRoomid) {
        this.chatRoomid = chatRoomid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
