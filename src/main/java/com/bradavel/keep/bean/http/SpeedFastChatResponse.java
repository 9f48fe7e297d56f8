/*
 * Models a quick-chat reply in which data is one SpeedFastChat. It holds the counters count, max,
 * use and costlevel, a tips string, a FastChatStting with separate video and voice ints, and a
 * list of SpeedFast rows describing users. The classes only store values, so any meaning of the
 * counters, such as use against max, is applied by callers. All three nested types are inner
 * classes, so each one needs an enclosing response to be created.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class SpeedFastChatResponse extends BaseResponse {
    private SpeedFastChat data;

    public SpeedFastChat getData() {
        return data;
    }

    public void setData(SpeedFastChat data) {
        this.data = data;
    }

    /**
     * One list row holds profile text (nickname, intro, intro_rank and location), a price kept as
     * a String rather than a number, and the ints uid, distance and beforesecond.
     */
    public class SpeedFast {

        private String appface;
        private int beforesecond;
        private int distance;
        private String intro;
        private String intro_rank;
        private String location;
        private String nickname;
        /**
         * A String, so code that computes with it must parse it and handle a null or non-numeric
         * value itself.
         */
        private String price;
        /**
         * Typed int here, while SecretFriendBean keeps uid as a String, so code that moves ids
         * between the two must convert them.
         */
        private int uid;

        public String getAppface() {
            return appface;
        }

        public int getBeforesecond() {
            return beforesecond;
        }

        public int getDistance() {
            return distance;
        }

        public String getIntro() {
            return intro;
        }

        public String getIntro_rank() {
            return intro_rank;
        }

        public String getLocation() {
            return location;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrice() {
            return price;
        }

        public int getUid() {
            return uid;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setBeforesecond(int beforesecond) {
            this.beforesecond = beforesecond;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIntro_rank(String intro_rank) {
            this.intro_rank = intro_rank;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * Holds two int values, one for video and one for voice, and both read 0 when never set.
     */
    public class FastChatStting {

        private int fast_chat_video;
        private int fast_chat_voice;

        public int getFast_chat_video() {
            return fast_chat_video;
        }

        public int getFast_chat_voice() {
            return fast_chat_voice;
        }

        public void setFast_chat_video(int fast_chat_video) {
            this.fast_chat_video = fast_chat_video;
        }

        public void setFast_chat_voice(int fast_chat_voice) {
            this.fast_chat_voice = fast_chat_voice;
        }
    }

    public class SpeedFastChat {

        private int costlevel;
        private int count;
        /**
         * May be null when the reply carries no list, so check it before iterating. count is a
         * separate field and is not derived from this list's size, and getSetting can likewise be
         * null.
         */
        private List<SpeedFast> list;
        private int max;
        private FastChatStting setting;
        private String tips;
        private int use;

        public int getCostlevel() {
            return costlevel;
        }

        public int getCount() {
            return count;
        }

        public List<SpeedFast> getList() {
            return list;
        }

        public int getMax() {
            return max;
        }

        public FastChatStting getSetting() {
            return setting;
        }

        public String getTips() {
            return tips;
        }

        public int getUse() {
            return use;
        }

        public void setCostlevel(int costlevel) {
            this.costlevel = costlevel;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<SpeedFast> list) {
            this.list = list;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setSetting(FastChatStting setting) {
            this.setting = setting;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setUse(int use) {
            this.use = use;
        }
    }
}
