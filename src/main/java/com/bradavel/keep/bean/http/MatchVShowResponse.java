/*
 * Extends BaseResponse with a list of VSHowUserInfo records, each a flat set of user and video
 * fields with a getter and setter apiece. Many fields, including data, have no access modifier.
 * Code in the same package can therefore read or write them directly without the accessors, while
 * the rest are private. VSHowUserInfo is a static nested class and, unlike the MatchFilterOption
 * beans, does not implement Serializable.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class MatchVShowResponse extends BaseResponse{
    /**
     * Package-private and null until set; getData returns this same list reference, so changes
     * through it affect the response.
     */
    List<VSHowUserInfo> data;

    public List<VSHowUserInfo> getData() { return data;}

    public void setData(List<VSHowUserInfo> data) { this.data = data; }

    /**
     * Static, so instances can be built without a MatchVShowResponse; every int field reads 0 and
     * every String null until its setter runs.
     */
    public static class VSHowUserInfo {
        int age;
        String appface;
        String appface_webp;
        /**
         * coin, dynamic_id and homepage_post are private while the fields around them are
         * package-private, so other classes in the package must use the accessors for these three.
         */
        private String coin;
        private String dynamic_id;
        String flag;
        /**
         * follow_num and folowe are separate int fields with separate accessors; nothing here
         * keeps them in step.
         */
        int follow_num;
        int folowe;
        private String homepage_post;
        String homepage_video;
        String intro;
        String location;
        String nickname;
        /**
         * online, realtime and realtime_status are plain ints whose setters take any value without
         * a range check.
         */
        int online;
        int realtime;
        int realtime_status;
        int sex;
        /**
         * uid is an int here, whereas MissionGetResponse and MissionLogsResponse keep uid as a
         * String.
         */
        int uid;
        String video_des;
        /**
         * video_price and watchNum are held as text, so any arithmetic on them needs parsing
         * first.
         */
        String video_price;
        String watchNum;
        /**
         * Int field defaulting to 0, set only through setZanflg or direct package access.
         */
        int zanflg;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public String getAppface_webp() {
            return appface_webp;
        }

        public String getCoin() {
            return coin;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public String getFlag() {
            return flag;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public int getFolowe() {
            return folowe;
        }

        public String getHomepage_post() {
            return homepage_post;
        }

        public String getHomepage_video() {
            return homepage_video;
        }

        public String getIntro() {
            return intro;
        }

        public String getLocation() {
            return location;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public int getRealtime() {
            return realtime;
        }

        public int getRealtime_status() {
            return realtime_status;
        }

        public int getSex() {
            return sex;
        }

        public int getUid() {
            return uid;
        }

        public String getVideo_des() {
            return video_des;
        }

        public String getVideo_price() {
            return video_price;
        }

        public String getWatchNum() {
            return watchNum;
        }

        public int getZanflg() {
            return zanflg;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setAppface_webp(String appface_webp) {
            this.appface_webp = appface_webp;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public void setFolowe(int folowe) {
            this.folowe = folowe;
        }

        public void setHomepage_post(String homepage_post) {
            this.homepage_post = homepage_post;
        }

        public void setHomepage_video(String homepage_video) {
            this.homepage_video = homepage_video;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setRealtime(int realtime) {
            this.realtime = realtime;
        }

        public void setRealtime_status(int realtime_status) {
            this.realtime_status = realtime_status;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVideo_des(String video_des) {
            this.video_des = video_des;
        }

        public void setVideo_price(String video_price) {
            this.video_price = video_price;
        }

        public void setWatchNum(String watchNum) {
            this.watchNum = watchNum;
        }

        public void setZanflg(int zanflg) {
            this.zanflg = zanflg;
        }
    }
}
