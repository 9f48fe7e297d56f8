/*
 * Carries a response about one user as a BaseResponse plus a data payload. The payload,
 * UserTipsData, holds an is_admin flag and a UserTipsInfo with that user's profile fields, levels
 * and int markers. Every member is a plain field with a getter and setter, and nothing is computed
 * or checked, so ints read 0 and references read null until set.
 */
package com.bradavel.keep.bean;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and the nested UserTipsData and UserTipsInfo are Serializable inner classes.
 * Java serialization of a non-null data field also writes the nested objects.
 */
public class UserTipsResponse extends BaseResponse implements Serializable{

    /**
     * Null until setData runs; a caller reading getData().getUserinfo() needs both levels to be
     * non-null.
     */
    private UserTipsData data;

    public UserTipsData getData() {
        return data;
    }

    public void setData(UserTipsData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one needs an enclosing UserTipsResponse instance; the
     * same holds for UserTipsInfo.
     */
    public class UserTipsData implements Serializable{

        private UserTipsInfo userinfo;
        /**
         * Separate from UserTipsInfo.is_admin; the two are set independently and can disagree, so
         * callers must choose which one they read.
         */
        private int is_admin; // 是否是管理员 1表示是管理

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public void setUserinfo(UserTipsInfo userinfo) {
            this.userinfo = userinfo;
        }

        public UserTipsInfo getUserinfo() {
            return userinfo;
        }

    }
    public class UserTipsInfo implements Serializable {
        private String appface;
        private String chat_prefer;
        private int costlevel;
        private int follow;
        /**
         * getInterests returns this list itself, so a caller that edits it changes what the bean
         * holds.
         */
        private List<String> interests;
        private String intro;
        private int level;
        private String location;
        private String nickname;
        private int numid;
        /**
         * Held alongside nickname; neither is derived from the other.
         */
        private String original_name;
        /**
         * rcostlevel and costlevel are two separate int fields, each with its own accessor pair.
         */
        private int rcostlevel;
        private int sex;
        private int uid;
        private int mystery; // 有权限看别人的秘密
        private int is_admin; // 是否是管理员
        private int is_block;
        private int isgoldmaster;
        /**
         * Stored as given; like is_block and isgoldmaster, it is an int with no range check here.
         */
        private int isVerfy;
        private RoomHonor honor;
        private int age;
        public int getIs_admin() {
            return is_admin;
        }

        public int getIs_block() {
            return is_block;
        }

        public void setIs_block(int is_block) {
            this.is_block = is_block;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }
        public int getIsgoldmaster() {
            return isgoldmaster;
        }

        public void setIsgoldmaster(int isgoldmaster) {
            this.isgoldmaster = isgoldmaster;
        }

        public int getMystery() {
            return mystery;
        }

        public void setMystery(int mystery) {
            this.mystery = mystery;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setChat_prefer(String chat_prefer) {
            this.chat_prefer = chat_prefer;
        }

        public void setCostlevel(int costlevel) {
            this.costlevel = costlevel;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setInterests(List<String> interests) {
            this.interests = interests;
        }

        public void setIntro(String intro) {
            this.intro = intro;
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

        public void setNumid(int numid) {
            this.numid = numid;
        }

        public void setOriginal_name(String original_name) {
            this.original_name = original_name;
        }

        public void setRcostlevel(int rcostlevel) {
            this.rcostlevel = rcostlevel;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAppface() {
            return appface;
        }

        public String getChat_prefer() {
            return chat_prefer;
        }

        public int getCostlevel() {
            return costlevel;
        }

        public int getFollow() {
            return follow;
        }

        public List<String> getInterests() {
            return interests;
        }

        public String getIntro() {
            return intro;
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

        public int getNumid() {
            return numid;
        }

        public String getOriginal_name() {
            return original_name;
        }

        public int getRcostlevel() {
            return rcostlevel;
        }

        public int getSex() {
            return sex;
        }

        public int getUid() {
            return uid;
        }

        public int getIsVerfy () {
            return isVerfy;
        }

        public void setIsVerfy (int isVerfy) {
            this.isVerfy = isVerfy;
        }

        public RoomHonor getHonor () {
            return honor;
        }

        public void setHonor (RoomHonor honor) {
            this.honor = honor;
        }

        public int getAge () {
            return age;
        }

        public void setAge (int age) {
            this.age = age;
        }
    }
}
