/*
 * Adds to BaseResponse a WithdrawCheckBindData payload holding bean, bindStatus, canMoney and
 * cashRate. getData() reaches the payload, and every field is stored and returned as given.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class WithdrawCheckBindResponse extends BaseResponse {
    private WithdrawCheckBindData data;
    public WithdrawCheckBindData getData() {
        return data;
    }

    public void setData(WithdrawCheckBindData data) {
        this.data = data;
    }

    /**
     * WithdrawCheckBindData is a non-static inner class. bindStatus is a raw int with no constants
     * defined here. cashRate is a float, while bean and canMoney are ints, and this code does no
     * conversion between them.
     */
    public class WithdrawCheckBindData{
        private int bean;
        private int bindStatus;
        private int canMoney;
        private float cashRate;

        public int getBean() {
            return bean;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public int getCanMoney() {
            return canMoney;
        }

        public float getCashRate() {
            return cashRate;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public void setCanMoney(int canMoney) {
            this.canMoney = canMoney;
        }

        public void setCashRate(float cashRate) {
            this.cashRate = cashRate;
        }
    }
}
