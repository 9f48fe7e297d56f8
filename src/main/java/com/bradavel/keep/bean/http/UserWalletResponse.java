/*
 * Adds to BaseResponse a UserWallet payload of int counts and float rates. getData() reaches the
 * payload, and each field has a getter and setter that store and return the value unchanged, with
 * no checks and no conversion between fields.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class UserWalletResponse extends BaseResponse {
    private UserWallet data;

    public UserWallet getData() {
        return data;
    }

    public void setData(UserWallet data) {
        this.data = data;
    }

    /**
     * UserWallet is a non-static inner class, so each instance is tied to an enclosing
     * UserWalletResponse. A field that is never set reads as 0 or 0.0f.
     */
    public class UserWallet {
        private int bean;
        /**
         * The three rate fields are float, so they keep about seven significant digits. Nothing in
         * this class combines them with the int counts.
         */
        private float cash_rate;
        private int coin;
        private float gold_rate;
        private float rate;
        private int _mybean;
        private int _mycoin;

        public int getBean() {
            return bean;
        }

        public float getCash_rate() {
            return cash_rate;
        }

        public int getCoin() {
            return coin;
        }

        public float getGold_rate() {
            return gold_rate;
        }

        public float getRate() {
            return rate;
        }

        public int get_mybean() {
            return _mybean;
        }

        public int get_mycoin() {
            return _mycoin;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public void setCash_rate(float cash_rate) {
            this.cash_rate = cash_rate;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setGold_rate(float gold_rate) {
            this.gold_rate = gold_rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public void set_mybean(int _mybean) {
            this._mybean = _mybean;
        }

        public void set_mycoin(int _mycoin) {
            this._mycoin = _mycoin;
        }
    }
}
