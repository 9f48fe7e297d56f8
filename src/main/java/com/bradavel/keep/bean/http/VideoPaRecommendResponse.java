/*
 * Adds to BaseResponse a list of VideoPaRecommend entries, each holding age, appface, free, level,
 * location, nickname, playurl, price and uid. getData() returns the same list reference that
 * setData stored, so changes made through it are seen by every holder of this response.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class VideoPaRecommendResponse extends BaseResponse {
    private List<VideoPaRecommend> data;

    public List<VideoPaRecommend> getData() {
        return data;
    }

    public void setData(List<VideoPaRecommend> data) {
        this.data = data;
    }

    /**
     * VideoPaRecommend is a non-static inner class. uid is a String, while age, free, level and
     * price are ints that default to 0, so an entry whose price was never set reads the same as
     * one with price 0.
     */
    public class VideoPaRecommend {
        private int age;
        private String appface;
        /**
         * free is a plain int kept separate from price. Nothing here links the two, so a caller
         * has to read both.
         */
        private int free;
        private int level;
        private String location;
        private String nickname;
        private String playurl;
        private int price;
        private String uid;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public int getFree() {
            return free;
        }

        public int getLevel() {
            return level;
        }

        public String getLocation() {
            return location;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPlayurl() {
            return playurl;
        }

        public int getPrice() {
            return price;
        }

        public String getUid() {
            return uid;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

    }
}
