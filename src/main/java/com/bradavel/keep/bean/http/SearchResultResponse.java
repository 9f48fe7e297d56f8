/*
 * Wraps one Search result in data, a flat record of four ints and two Strings with plain
 * accessors.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class SearchResultResponse extends BaseResponse {

    /**
     * Unlike the data field in every other response class here, this one is public, so any code
     * can read or replace it without getData or setData.
     */
    public Search data;

    public Search getData() {
        return data;
    }

    public void setData(Search data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Search needs an enclosing SearchResultResponse and is made
     * as response.new Search().
     */
    public class Search {

        private String appface;
        /**
         * isLive is an int rather than a boolean, and like the other ints it reads 0 when never
         * set.
         */
        private int isLive;
        private int level;
        private String nickname;
        private int sex;
        private int uid;

        public String getAppface() {
            return appface;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public int getUid() {
            return uid;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

    }

}
