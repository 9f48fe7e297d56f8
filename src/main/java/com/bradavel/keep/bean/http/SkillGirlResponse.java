/*
 * Holds a list of SkillGirlBean entries as data, each pairing profile fields with a skill string
 * and a selection flag that the holder can toggle.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class SkillGirlResponse extends BaseResponse {
    private List<SkillGirlBean> data;

    public List<SkillGirlBean> getData() {
        return data;
    }

    public void setData(List<SkillGirlBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances can be created without a response object, unlike the inner
     * classes used by the other responses.
     */
    public static class SkillGirlBean {

        private int age;
        private String appface;
        private String nickname;
        private int sex;
        private String skill;
        private int uid;
        /**
         * Starts true, so each new entry counts as selected until setSelect(false) is called.
         */
        private boolean isSelect = true;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getSkill() {
            return skill;
        }

        public int getUid() {
            return uid;
        }

        /**
         * isSelect() and setSelect follow the boolean bean pattern, so the property name is
         * select, not isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
