/*
 * Holds six int fields named isblack, isfeed, isfollow, isnopush, istranslate and isup, each read
 * and written through a plain getter and setter. Every field is 0 until set, and getData returns
 * null until setData runs.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * Description IM信息设置Response
 */
public class ImSettingsResponse extends BaseResponse {
    private ImSettings data;

    public ImSettings getData() {
        return data;
    }

    public void setData(ImSettings data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an ImSettings instance exists only with an enclosing
     * ImSettingsResponse; the fields are independent ints and nothing limits their range.
     */
    public class ImSettings {
        private int isblack;
        private int isfeed;
        private int isfollow;
        private int isnopush;
        private int istranslate;
        private int isup;

        public int getIsblack() {
            return isblack;
        }

        public int getIsfeed() {
            return isfeed;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public int getIsnopush() {
            return isnopush;
        }

        public int getIstranslate() {
            return istranslate;
        }

        public int getIsup() {
            return isup;
        }

        public void setIsblack(int isblack) {
            this.isblack = isblack;
        }

        public void setIsfeed(int isfeed) {
            this.isfeed = isfeed;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public void setIsnopush(int isnopush) {
            this.isnopush = isnopush;
        }

        public void setIstranslate(int istranslate) {
            this.istranslate = istranslate;
        }

        public void setIsup(int isup) {
            this.isup = isup;
        }
    }
}
