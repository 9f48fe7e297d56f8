/*
 * Models a paged fee listing in a BaseResponse: data is one FeeData holding a coin total, a
 * next_page marker and a list of FeeBean records, each a flat set of fields. FeeData and FeeBean
 * are non-static inner classes of the response, so each instance needs an enclosing
 * FeeGetResponse. Nothing here computes or validates values; every getter returns the stored
 * field, with ints at 0 and references at null until set.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class FeeGetResponse extends BaseResponse {
    private FeeData data;

    public FeeData getData() {
        return data;
    }

    public void setData(FeeData data) {
        this.data = data;
    }

    public class FeeData{
        /**
         * coin is held separately from the list and is not derived from the cost or cash of its
         * entries.
         */
        private int coin;
        private List<FeeBean> list;
        /**
         * next_page is only stored; deciding whether another page exists is left to the caller.
         */
        private int next_page;

        public int getCoin() {
            return coin;
        }

        public List<FeeBean> getList() {
            return list;
        }

        public int getNext_page() {
            return next_page;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setList(List<FeeBean> list) {
            this.list = list;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }
    }

    public class FeeBean{
        private int age;
        private String appface;
        private int cash;
        private int charmLevel;
        /**
         * cost and cash are independent ints; no relation between them is enforced here.
         */
        private int cost;
        /**
         * ctime and reply_time are Strings, so ordering or comparing them needs parsing by the
         * caller.
         */
        private String ctime;
        private String nickname;
        private String reply_time;
        private int roomid;
        private int sex;
        /**
         * status and sex are raw ints with no range check in this class.
         */
        private int status;
        /**
         * tuid and uid are both plain ints; nothing here ties either one to a particular account.
         */
        private int tuid;
        private int uid;
        private boolean videoverify;
        private int wealthLevel;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public int getCash() {
            return cash;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public int getCost() {
            return cost;
        }

        public String getCtime() {
            return ctime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReply_time() {
            return reply_time;
        }

        public int getRoomid() {
            return roomid;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public int getTuid() {
            return tuid;
        }

        public int getUid() {
            return uid;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        /**
         * The boolean field gets an is-prefixed getter, unlike the get-prefixed int and String
         * accessors.
         */
        public boolean isVideoverify() {
            return videoverify;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTuid(int tuid) {
            this.tuid = tuid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVideoverify(boolean videoverify) {
            this.videoverify = videoverify;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }
}
