/*
 * Wraps one RoomPKListData in data, which holds three separate lists, all, notice and recent, of
 * the same RoomPKItem type. RoomPKItem is a flat record of three ints and four Strings. Both
 * classes are non-static inner classes of the response, so each instance needs an enclosing
 * RoomPKListResponse.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class RoomPKListResponse extends BaseResponse {

    private RoomPKListData data;

    public RoomPKListData getData() {
        return data;
    }

    public void setData(RoomPKListData data) {
        this.data = data;
    }

    public class RoomPKItem {

        private int charmLevel;
        private String img;
        private String nickname;
        private String record;
        /**
         * second and the other ints read 0 when never set, so an unset value looks like zero.
         */
        private int second;
        private int state;
        /**
         * uid is a String here, unlike the int uid in RealName and Search.
         */
        private String uid;

        public int getCharmLevel() {
            return charmLevel;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRecord() {
            return record;
        }

        public int getSecond() {
            return second;
        }

        public int getState() {
            return state;
        }

        public String getUid() {
            return uid;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

    }

    public class RoomPKListData {

        /**
         * The three lists are independent: nothing stops the same item object from appearing in
         * more than one, and any list may be null if its setter never ran.
         */
        private List<RoomPKItem> all;
        private List<RoomPKItem> notice;
        private List<RoomPKItem> recent;

        /**
         * Returns the stored list, not a copy, so edits through it change this data object.
         */
        public List<RoomPKItem> getAll() {
            return all;
        }

        public List<RoomPKItem> getNotice() {
            return notice;
        }

        public List<RoomPKItem> getRecent() {
            return recent;
        }

        public void setAll(List<RoomPKItem> all) {
            this.all = all;
        }

        public void setNotice(List<RoomPKItem> notice) {
            this.notice = notice;
        }

        public void setRecent(List<RoomPKItem> recent) {
            this.recent = recent;
        }

    }

}
