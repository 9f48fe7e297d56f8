/*
 * Extends BaseResponse with a single MissionUserInfo record rather than a list. MissionUserInfo is
 * a non-static inner class, so each instance keeps a reference to a MissionGetResponse and has to
 * be constructed through one, as in response.new MissionUserInfo(). Its fields are private except
 * content, which is package-private. Each field has a plain getter and setter.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class MissionGetResponse extends BaseResponse {

    /**
     * Null until setData runs; getData returns the same object, so edits made through it change
     * this response.
     */
    private MissionUserInfo data;

    public MissionUserInfo getData() { return data; }

    public void setData(MissionUserInfo data) { this.data = data; }

    /**
     * Inner, not static: creating one outside this class's own instance methods needs an enclosing
     * MissionGetResponse.
     */
    public class MissionUserInfo{

        private int age;
        private String appface;
        private int avChatType;
        /**
         * No modifier, so classes in this package may read and write content without the
         * accessors.
         */
        String content;
        private String flag;
        private String from_type;
        private String nickname;
        private String price_content;
        private String rt_id;
        private String screenshot;
        private int sex;
        /**
         * getTags returns this list itself, not a copy; it is null until setTags runs.
         */
        private List<String> tags;
        private String tappface;
        /**
         * timeout, type and avChatType are ints defaulting to 0, and their setters accept any int
         * value.
         */
        private int timeout;
        private int type;
        /**
         * uid is a String here, unlike the int uid in MatchVShowResponse.
         */
        private String uid;
        private String verfy_video;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public int getAvChatType() {
            return avChatType;
        }

        public String getContent() {
            return content;
        }

        public String getFlag() {
            return flag;
        }

        public String getFrom_type() {
            return from_type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrice_content() {
            return price_content;
        }

        public String getRt_id() {
            return rt_id;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTappface() {
            return tappface;
        }

        public int getTimeout() {
            return timeout;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getVerfy_video() {
            return verfy_video;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setAvChatType(int avChatType) {
            this.avChatType = avChatType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrice_content(String price_content) {
            this.price_content = price_content;
        }

        public void setRt_id(String rt_id) {
            this.rt_id = rt_id;
        }

        public void setScreenshot(String screenshot) {
            this.screenshot = screenshot;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTappface(String tappface) {
            this.tappface = tappface;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVerfy_video(String verfy_video) {
            this.verfy_video = verfy_video;
        }
    }
}
