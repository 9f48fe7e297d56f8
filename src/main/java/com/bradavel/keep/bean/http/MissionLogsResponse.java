/*
 * Extends BaseResponse with a list of MissionLog entries, each a small user record with an etime
 * string. MissionLog is static, so entries can be made without a response object.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class MissionLogsResponse extends BaseResponse{
    /**
     * Null until setData runs; getData hands back the list itself.
     */
    private List<MissionLog> data;

    public List<MissionLog> getData() {
        return data;
    }

    public void setData(List<MissionLog> data) {
        this.data = data;
    }

    public static class MissionLog{
        private int age;
        private String appface;
        /**
         * Kept as a raw string; this class neither parses it nor sorts the list by it, so entries
         * stay in whatever order the list was given.
         */
        private String etime;
        private String flag;
        private String nickname;
        /**
         * sex and type default to 0 and their setters take any int.
         */
        private int sex;
        private int type;
        private String uid;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public String getEtime() {
            return etime;
        }

        public String getFlag() {
            return flag;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public int getType() {
            return type;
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

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
