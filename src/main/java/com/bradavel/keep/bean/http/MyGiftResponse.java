/*
 * Carries a list of gift records in data. Each MyGift pairs a gift name, id and count with a
 * nickname, a timeline text and a uid, and every accessor stores or returns its field unchanged.
 * MyGift is an inner class, so direct construction needs a MyGiftResponse instance.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class MyGiftResponse extends BaseResponse {

    /**
     * getData returns this same list object. It is null until setData runs, so an unset result
     * differs from an empty list.
     */
    private List<MyGift> data;

    public List<MyGift> getData() {
        return data;
    }

    public void setData(List<MyGift> data) {
        this.data = data;
    }

    public class MyGift {

        private String gift_name;
        private int gift_num;
        private int giftid;
        private String nickname;
        private String timeline;
        private int uid;

        public String getGift_name() {
            return gift_name;
        }

        public int getGift_num() {
            return gift_num;
        }

        public int getGiftid() {
            return giftid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTimeline() {
            return timeline;
        }

        public int getUid() {
            return uid;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
