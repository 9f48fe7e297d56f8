/*
 * Carries a list of RecordDetails entries in data, each holding four int counters and three
 * Strings behind plain getters and setters.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class RecordDetailsResponse extends BaseResponse{

    /**
     * Null until setData runs; the list reference is stored and returned as is, so changes made
     * through getData show up in this response.
     */
    private List<RecordDetails> data;

    public List<RecordDetails> getData() {
        return data;
    }

    public void setData(List<RecordDetails> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing RecordDetailsResponse and is
     * created as response.new RecordDetails().
     */
    public class RecordDetails {

        /**
         * The four int counters default to 0, so an absent value and an explicit 0 look the same
         * to callers.
         */
        private int bean;
        private int coin;
        private int coin_type;
        private int gold;
        private String msg;
        private String timeline;
        private String ymd;

        public int getBean() {
            return bean;
        }

        public int getCoin() {
            return coin;
        }

        public int getCoin_type() {
            return coin_type;
        }

        public int getGold() {
            return gold;
        }

        public String getMsg() {
            return msg;
        }

        public String getTimeline() {
            return timeline;
        }

        public String getYmd() {
            return ymd;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCoin_type(int coin_type) {
            this.coin_type = coin_type;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public void setYmd(String ymd) {
            this.ymd = ymd;
        }

    }

}
