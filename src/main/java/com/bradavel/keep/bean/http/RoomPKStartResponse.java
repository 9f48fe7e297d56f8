/*
 * Wraps one RoomPKStartData in data, which carries four ints, three Strings and two RoomPKUser
 * objects, fuser and tuser. RoomPKUser is a small record of four Strings. Both classes are
 * non-static inner classes, so each instance needs an enclosing RoomPKStartResponse. Fields are
 * only stored and returned; no value is checked or derived.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class RoomPKStartResponse extends BaseResponse {

    private RoomPKStartData data;

    public RoomPKStartData getData() {
        return data;
    }

    public void setData(RoomPKStartData data) {
        this.data = data;
    }

    public class RoomPKStartData {

        private String content;
        /**
         * fb_flg is an int, not a boolean, so any int value can be stored, not just 0 and 1.
         */
        private int fb_flg;
        /**
         * fuser and tuser share the RoomPKUser type but are separate fields; either may be null if
         * its setter never ran, so callers should check each before reading it.
         */
        private RoomPKUser fuser;
        /**
         * pk_time, ready_time and toast_time are plain ints with no unit attached in this code,
         * and each reads 0 when never set.
         */
        private int pk_time;
        private int ready_time;
        private String roomtoken;
        private String toast_content;
        private int toast_time;
        private RoomPKUser tuser;

        public String getContent() {
            return content;
        }

        public int getFb_flg() {
            return fb_flg;
        }

        public RoomPKUser getFuser() {
            return fuser;
        }

        public int getPk_time() {
            return pk_time;
        }

        public int getReady_time() {
            return ready_time;
        }

        public String getRoomtoken() {
            return roomtoken;
        }

        public String getToast_content() {
            return toast_content;
        }

        public int getToast_time() {
            return toast_time;
        }

        public RoomPKUser getTuser() {
            return tuser;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFb_flg(int fb_flg) {
            this.fb_flg = fb_flg;
        }

        public void setFuser(RoomPKUser fuser) {
            this.fuser = fuser;
        }

        public void setPk_time(int pk_time) {
            this.pk_time = pk_time;
        }

        public void setReady_time(int ready_time) {
            this.ready_time = ready_time;
        }

        public void setRoomtoken(String roomtoken) {
            this.roomtoken = roomtoken;
        }

        public void setToast_content(String toast_content) {
            this.toast_content = toast_content;
        }

        public void setToast_time(int toast_time) {
            this.toast_time = toast_time;
        }

        public void setTuser(RoomPKUser tuser) {
            this.tuser = tuser;
        }

    }

    /**
     * All four fields are Strings, including uid and chatRoomId, so no numeric parsing happens
     * here.
     */
    public class RoomPKUser {

        private String appface;
        private String chatRoomId;
        private String nick;
        private String uid;

        public String getAppface() {
            return appface;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public String getNick() {
            return nick;
        }

        public String getUid() {
            return uid;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

    }

}
