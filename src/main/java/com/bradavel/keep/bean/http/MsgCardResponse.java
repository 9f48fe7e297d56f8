/*
 * Extends BaseResponse with one MsgCardData profile holding basic user fields, a list of Dynamic
 * items, and photo and skill string lists. MsgCardData is a non-static inner class, so it must be
 * constructed through a MsgCardResponse instance. DynamicImage and DynamicVideo are static nested
 * classes, each holding an int width and height plus two strings. None of the three nested classes
 * declares Serializable.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.dynamic.Dynamic;

import app.net.response.BaseResponse;

import java.util.List;

public class MsgCardResponse extends BaseResponse{

    /**
     * Null until setData runs; getData returns the same object, not a copy.
     */
    private MsgCardData data;

    public MsgCardData getData() {
        return data;
    }

    public void setData(MsgCardData data) {
        this.data = data;
    }

    /**
     * Inner class holding one profile; an enclosing MsgCardResponse is needed to create it.
     */
    public class MsgCardData {
        private int age;
        private String appface;
        /**
         * distance, level, verify and verifyLevel are ints that read 0 until set; the setters
         * accept any value, negatives included.
         */
        private int distance;
        /**
         * getDynamic, getPhoto and getSkill return the stored lists directly, and each is null
         * until its setter runs.
         */
        private List<Dynamic> dynamic;
        private String intro;
        private int level;
        private String location;
        private String nickname;
        private List<String> photo;
        private int sex;
        private List<String> skill;
        private int verify;
        private int verifyLevel;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public int getDistance() {
            return distance;
        }

        public List<Dynamic> getDynamic() {
            return dynamic;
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

        public List<String> getPhoto() {
            return photo;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getSkill() {
            return skill;
        }

        public int getVerify() {
            return verify;
        }

        public int getVerifyLevel() {
            return verifyLevel;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setDynamic(List<Dynamic> dynamic) {
            this.dynamic = dynamic;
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

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSkill(List<String> skill) {
            this.skill = skill;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }

        public void setVerifyLevel(int verifyLevel) {
            this.verifyLevel = verifyLevel;
        }

    }

    /**
     * Static nested, so it can be made without a response; width and height are ints defaulting to
     * 0, and url and url2 are two independent strings.
     */
    public static class DynamicImage {

        private int height;
        private String url;
        private String url2;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Static nested video record: post and url strings alongside int width and height that default
     * to 0 when unset.
     */
    public static class DynamicVideo {

        private int height;
        private String post;
        private String url;
        private int width;


        public int getHeight() {
            return height;
        }

        public String getPost() {
            return post;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }


        public void setHeight(int height) {
            this.height = height;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

    }
}
