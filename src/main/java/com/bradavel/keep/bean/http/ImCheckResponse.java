/*
 * Carries an ImCheck payload with price, income, flag and text fields plus two underscore-prefixed
 * values, _hangup_msg and _mycoin. ImCheck is a static nested class, so it can be built without an
 * enclosing ImCheckResponse. Callers take the payload from getData and read each value through its
 * getter, and each setter simply replaces the stored value.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * Description 用户虚拟币校验Reponse
 */
public class ImCheckResponse extends BaseResponse {
    private ImCheck data;

    public ImCheck getData() {
        return data;
    }

    public void setData(ImCheck data) {
        this.data = data;
    }

    /**
     * Static, so new ImCheckResponse.ImCheck() works on its own; int fields default to 0 and
     * String fields to null, except _mycoin.
     */
    public static class ImCheck {
        /**
         * free is held as a String while price is an int and price_txt a separate String, so the
         * numeric and text forms of the price are set independently.
         */
        private String free;
        private int huangup_immedia_flg;
        private int illegal;
        private int income;
        private int price;
        private String price_txt;
        private int realpersoncomplete;
        private int realpersonverify;
        private String rt_id;

        private String _hangup_msg;
        /**
         * 我的虚拟币，默认值为-1
         */
        private int _mycoin = -1;


        public String getFree() {
            return free;
        }

        public int getHuangup_immedia_flg() {
            return huangup_immedia_flg;
        }

        public int getIllegal() {
            return illegal;
        }

        public int getIncome() {
            return income;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_txt() {
            return price_txt;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public String getRt_id() {
            return rt_id;
        }

        public String get_hangup_msg() {
            return _hangup_msg;
        }

        /**
         * Yields -1 until set_mycoin runs, distinct from the 0 that the other int getters yield
         * when unset.
         */
        public int get_mycoin() {
            return _mycoin;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public void setHuangup_immedia_flg(int huangup_immedia_flg) {
            this.huangup_immedia_flg = huangup_immedia_flg;
        }

        public void setIllegal(int illegal) {
            this.illegal = illegal;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_txt(String price_txt) {
            this.price_txt = price_txt;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }

        public void setRt_id(String rt_id) {
            this.rt_id = rt_id;
        }

        public void set_hangup_msg(String _hangup_msg) {
            this._hangup_msg = _hangup_msg;
        }

        public void set_mycoin(int _mycoin) {
            this._mycoin = _mycoin;
        }
    }
}
