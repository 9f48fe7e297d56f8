/*
 * Holds a response payload of many settings. MsgPushResponse extends BaseResponse and carries one
 * MsgPush in data, and MsgPush keeps each setting as a plain field with a getter and a setter. No
 * method validates, converts or combines values, so whatever is set comes back unchanged. Until a
 * field is set, its int fields read as 0 and the two lists and tab read as null.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class MsgPushResponse extends BaseResponse {

    /**
     * Null until setData is called, so a chain such as getData().getLive() must allow for a
     * response whose data was never set.
     */
    private MsgPush data;

    public MsgPush getData() {
        return data;
    }

    public void setData(MsgPush data) {
        this.data = data;
    }

    /**
     * This nested class is static, so new MsgPushResponse.MsgPush() works without an outer
     * response object, unlike most nested types in the neighbouring response classes.
     */
    public static class MsgPush {

        /**
         * Every int field defaults to 0 when never set, so reading 0 from a getter cannot tell an
         * explicit 0 apart from a value that was never supplied.
         */
        private int dynamic_switch;
        private int hidden_wtop1;
        /**
         * Both lists hold Integer objects, so unboxing a null element into an int variable throws
         * NullPointerException.
         */
        private List<Integer> hiddenlive;
        private List<Integer> hiddenrec;
        private int imdnd;
        private int imdnd_location;
        private int imdnd_night;
        private int invisible;
        private int live;
        private int minvisible;
        private int mystery;
        private int pk_invite_set;
        private int preview;
        private int price_switch;
        private int shield_contact;
        private int strange;
        private int sweet;
        /**
         * tab is the only String setting here and stays null until setTab is called.
         */
        private String tab;
        private int yueliao;
        private int imdnd_sex;
        private int imdnd_level;
        private int imdnd_approve;
        private int strange_realtime;
        private int hidden_location;
        private int fast_chat_video;
        private int fast_chat_voice;
        private int linkmic;
        private int popularize;
        private int tips;

        public int getDynamic_switch() {
            return dynamic_switch;
        }

        public int getHidden_wtop1() {
            return hidden_wtop1;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes elements
         * changes what every other holder of this MsgPush sees.
         */
        public List<Integer> getHiddenlive() {
            return hiddenlive;
        }

        public List<Integer> getHiddenrec() {
            return hiddenrec;
        }


        public int getImdnd() {
            return imdnd;
        }

        public int getImdnd_location() {
            return imdnd_location;
        }

        public int getInvisible() {
            return invisible;
        }

        public int getLive() {
            return live;
        }

        public int getMinvisible() {
            return minvisible;
        }

        public int getMystery() {
            return mystery;
        }

        public int getPk_invite_set() {
            return pk_invite_set;
        }

        public int getPreview() {
            return preview;
        }

        public int getPrice_switch() {
            return price_switch;
        }

        public int getShield_contact() {
            return shield_contact;
        }

        public int getStrange() {
            return strange;
        }

        public int getSweet() {
            return sweet;
        }

        public String getTab() {
            return tab;
        }

        public int getYueliao() {
            return yueliao;
        }

        public int getImdnd_sex() {
            return imdnd_sex;
        }

        public int getImdnd_level() {
            return imdnd_level;
        }

        public int getImdnd_approve() {
            return imdnd_approve;
        }

        public int getStrange_realtime() {
            return strange_realtime;
        }

        public int getHidden_location() {
            return hidden_location;
        }

        /**
         * Setters are not grouped with their getters. setFast_chat_video sits here among the
         * getters while setFast_chat_voice is further down, so check both places when adding or
         * renaming a field.
         */
        public void setFast_chat_video(int fast_chat_video) {
            this.fast_chat_video = fast_chat_video;
        }


        public int getImdnd_night() {
            return imdnd_night;
        }

        public int getFast_chat_video() {
            return fast_chat_video;
        }

        public int getFast_chat_voice() {
            return fast_chat_voice;
        }

        public int getLinkmic() {
            return linkmic;
        }


        public int getPopularize() {
            return popularize;
        }

        public int getTips() {
            return tips;
        }

        public void setDynamic_switch(int dynamic_switch) {
            this.dynamic_switch = dynamic_switch;
        }

        public void setHidden_wtop1(int hidden_wtop1) {
            this.hidden_wtop1 = hidden_wtop1;
        }

        /**
         * Keeps the caller's list reference without copying it, so later edits the caller makes to
         * that list show up through getHiddenlive.
         */
        public void setHiddenlive(List<Integer> hiddenlive) {
            this.hiddenlive = hiddenlive;
        }

        public void setHiddenrec(List<Integer> hiddenrec) {
            this.hiddenrec = hiddenrec;
        }

        public void setImdnd(int imdnd) {
            this.imdnd = imdnd;
        }

        public void setImdnd_location(int imdnd_location) {
            this.imdnd_location = imdnd_location;
        }


        public void setInvisible(int invisible) {
            this.invisible = invisible;
        }

        public void setLive(int live) {
            this.live = live;
        }

        public void setMinvisible(int minvisible) {
            this.minvisible = minvisible;
        }

        public void setMystery(int mystery) {
            this.mystery = mystery;
        }

        public void setPk_invite_set(int pk_invite_set) {
            this.pk_invite_set = pk_invite_set;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }

        public void setPrice_switch(int price_switch) {
            this.price_switch = price_switch;
        }

        public void setShield_contact(int shield_contact) {
            this.shield_contact = shield_contact;
        }

        public void setStrange(int strange) {
            this.strange = strange;
        }

        public void setStrange_realtime(int strange_realtime) {
            this.strange_realtime = strange_realtime;
        }

        public void setSweet(int sweet) {
            this.sweet = sweet;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public void setYueliao(int yueliao) {
            this.yueliao = yueliao;
        }

        public void setImdnd_sex(int imdnd_sex) {
            this.imdnd_sex = imdnd_sex;
        }

        public void setImdnd_level(int imdnd_level) {
            this.imdnd_level = imdnd_level;
        }

        public void setImdnd_approve(int imdnd_approve) {
            this.imdnd_approve = imdnd_approve;
        }

        public void setHidden_location(int hidden_location) {
            this.hidden_location = hidden_location;
        }

        public void setImdnd_night(int imdnd_night) {
            this.imdnd_night = imdnd_night;
        }

        public void setFast_chat_voice(int fast_chat_voice) {
            this.fast_chat_voice = fast_chat_voice;
        }

        public void setLinkmic(int linkmic) {
            this.linkmic = linkmic;
        }

        public void setPopularize(int popularize) {
            this.popularize = popularize;
        }

        public void setTips(int tips) {
            this.tips = tips;
        }
    }
}
