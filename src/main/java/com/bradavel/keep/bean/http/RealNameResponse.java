/*
 * Holds one RealName record in data: seven String fields and an int uid, each reached through a
 * plain getter and setter, on top of BaseResponse. Setters store what they are given and getters
 * return the same value or reference, with no checks or conversion.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class RealNameResponse extends BaseResponse{

    /**
     * Stays null until setData is called, so callers of getData must handle a missing record.
     */
    private RealName data;

    public RealName getData() {
        return data;
    }

    public void setData(RealName data) {
        this.data = data;
    }

    /**
     * RealName is a non-static inner class, so every instance is bound to an enclosing
     * RealNameResponse and must be created through one, as response.new RealName().
     */
    public class RealName {

        private String account;
        private String bankName;
        private String bankNum;
        private String card_num;
        private String phone;
        private String realname;
        private String timeline;
        /**
         * An int that reads 0 when never set, so an unset uid looks the same as a uid of 0;
         * RoomPKItem, RoomPKUser and RoomGetMsgExt hold uid as a String instead.
         */
        private int uid;

        public String getAccount() {
            return account;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNum() {
            return bankNum;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealname() {
            return realname;
        }

        public String getTimeline() {
            return timeline;
        }

        public int getUid() {
            return uid;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankNum(String bankNum) {
            this.bankNum = bankNum;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

    }

}
