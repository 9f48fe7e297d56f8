/*
 * Models a cash summary response. MyCashResponse carries one MyCash in data, and MyCash keeps
 * balances, per-period figures, an invite link, a unit string and a list of Queue entries, each a
 * message with a datetime text. Values pass through getters and setters unchanged. MyCash and
 * Queue are inner, non-static classes, so code building them directly needs an enclosing instance,
 * as in response.new MyCash().
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class MyCashResponse extends BaseResponse {

    private MyCash data;

    public MyCash getData() {
        return data;
    }

    public void setData(MyCash data) {
        this.data = data;
    }

    /**
     * Inner class: each instance holds a hidden reference to the MyCashResponse that created it.
     */
    public class MyCash {

        /**
         * bean, gold and yuan are int, while the month, today and yesterday figures are String, so
         * any arithmetic or comparison on the period figures needs them parsed first.
         */
        private int bean;
        private int gold;
        private String invite_url;
        private String month;
        private String month_bean;
        private String month_gold;
        private String today;
        private String today_bean;
        private String today_gold;
        private String unit;
        private String yesterday;
        private String yesterday_bean;
        private String yesterday_gold;
        private int yuan;
        /**
         * Null until setQueue is called; getQueue returns this same list object, not a copy.
         */
        private List<Queue> queue;

        public int getBean() {
            return bean;
        }

        public int getGold() {
            return gold;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getMonth() {
            return month;
        }

        public String getMonth_bean() {
            return month_bean;
        }

        public String getMonth_gold() {
            return month_gold;
        }


        public String getToday() {
            return today;
        }

        public String getToday_bean() {
            return today_bean;
        }

        public String getToday_gold() {
            return today_gold;
        }

        public String getUnit() {
            return unit;
        }

        public String getYesterday() {
            return yesterday;
        }

        public String getYesterday_bean() {
            return yesterday_bean;
        }

        public String getYesterday_gold() {
            return yesterday_gold;
        }

        public int getYuan() {
            return yuan;
        }

        public List<Queue> getQueue() {
            return queue;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setMonth_bean(String month_bean) {
            this.month_bean = month_bean;
        }

        public void setMonth_gold(String month_gold) {
            this.month_gold = month_gold;
        }


        public void setQueue(List<Queue> queue) {
            this.queue = queue;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public void setToday_bean(String today_bean) {
            this.today_bean = today_bean;
        }

        public void setToday_gold(String today_gold) {
            this.today_gold = today_gold;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setYesterday(String yesterday) {
            this.yesterday = yesterday;
        }

        public void setYesterday_bean(String yesterday_bean) {
            this.yesterday_bean = yesterday_bean;
        }

        public void setYesterday_gold(String yesterday_gold) {
            this.yesterday_gold = yesterday_gold;
        }


        public void setYuan(int yuan) {
            this.yuan = yuan;
        }
    }

    /**
     * Queue is declared in MyCashResponse, not inside MyCash, yet it is still inner, so building
     * one needs a MyCashResponse instance rather than a MyCash one.
     */
    public class Queue {
        private String msg;
        /**
         * datetime is kept as plain text; no parsing or time zone handling happens in this class.
         */
        private String datetime;

        public String getMsg() {
            return msg;
        }

        public String getDatetime() {
            return datetime;
        }


        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
    }


}
