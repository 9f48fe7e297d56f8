/*
 * Holds a list of recommended users, each bundling profile fields with a Skill list and a list of
 * Dynamic entries. The outer response owns a DynamicRecommendListData, whose list holds
 * DynamicRecommendItem entries. Getters return stored references unchanged, and unset fields read
 * null or 0.
 */
package com.bradavel.keep.bean.http.dynamic;

import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.dynamic.Dynamic;

import app.net.response.BaseResponse;

import java.util.List;

public class DynamicRecommendResponse extends BaseResponse {

    private DynamicRecommendListData data;

    public DynamicRecommendListData getData() {
        return data;
    }

    public void setData(DynamicRecommendListData data) {
        this.data = data;
    }

    /**
     * Declared static, unlike DynamicRecommendItem, so it can be created without an enclosing
     * response. It has a getter for list but no setter in this class.
     */
    public static class DynamicRecommendListData {

        private List<DynamicRecommendItem> list;

        /**
         * Returns the list reference itself, so changes a caller makes to it are visible through
         * this object. The result is null if list was never assigned.
         */
        public List<DynamicRecommendItem> getList() {
            return list;
        }

    }

    /**
     * Non-static inner class, so each instance needs an enclosing DynamicRecommendResponse when
     * created directly with new.
     */
    public class DynamicRecommendItem {

        private int age;
        private String appface;
        private String appface_webp;
        /**
         * feed nests the same Dynamic type used by the other dynamic replies, so each item carries
         * a list of Dynamic beside its profile fields.
         */
        private List<Dynamic> feed;
        /**
         * level and sex are Strings while age and uid are ints, so numeric comparisons on level
         * need parsing first.
         */
        private String level;
        private String nickname;
        private String sex;
        private List<Skill> skill;
        private int uid;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public String getAppface_webp() {
            return appface_webp;
        }

        public List<Dynamic> getFeed() {
            return feed;
        }

        public String getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public List<Skill> getSkill() {
            return skill;
        }

        public int getUid() {
            return uid;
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

        public void setFeed(List<Dynamic> feed) {
            this.feed = feed;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSkill(List<Skill> skill) {
            this.skill = skill;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
