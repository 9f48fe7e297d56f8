/*
 * Wraps one EndLiveTips record of counters in a BaseResponse: five int totals plus live_time kept
 * as a String. EndLiveTips is a non-static inner class, so each instance is tied to an enclosing
 * response object, and creating one directly needs an outer instance, as in response.new
 * EndLiveTips().
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class EndLiveTipsResponse extends BaseResponse {
    private EndLiveTips data;

    public EndLiveTips getData() {
        return data;
    }

    public void setData(EndLiveTips data) {
        this.data = data;
    }



    public class EndLiveTips{
        /**
         * The int counts default to 0 when never set, which cannot be told apart from a real zero.
         */
        private int cash_num;
        private int fans_num;
        private int gold_num;
        private int like_num;
        /**
         * Kept as text rather than a number, so no unit or format is enforced here.
         */
        private String live_time;
        private int view_num;

        public int getCash_num() {
            return cash_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public int getGold_num() {
            return gold_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public String getLive_time() {
            return live_time;
        }

        public int getView_num() {
            return view_num;
        }

        public void setCash_num(int cash_num) {
            this.cash_num = cash_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public void setGold_num(int gold_num) {
            this.gold_num = gold_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setLive_time(String live_time) {
            this.live_time = live_time;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }
    }
}
