/*
 * LiveRecordData wraps a list of LiveRecordBean rows, each with cash_num, gold_num and view_num as
 * ints and hour, livetime and title as strings. Unlike LiveRecordCollectResponse, data here is a
 * single wrapper object, so the rows are reached through getData and then getList.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class LiveRecordResponse extends BaseResponse {

    private LiveRecordData data;

    public LiveRecordData getData() {
        return data;
    }

    public void setData(LiveRecordData data) {
        this.data = data;
    }

    public class LiveRecordData {
        private List<LiveRecordBean> list;

        /**
         * Returns the stored list reference as is; null until setList runs.
         */
        public List<LiveRecordBean> getList() {
            return list;
        }

        public void setList(List<LiveRecordBean> list) {
            this.list = list;
        }
    }

    /**
     * Inner class of LiveRecordResponse; hour and livetime are strings, so any time text is stored
     * as given and not parsed here.
     */
    public class LiveRecordBean {
        private int cash_num;
        private int gold_num;
        private String hour;
        private String livetime;
        private String title;
        private int view_num;

        public int getCash_num() {
            return cash_num;
        }

        public int getGold_num() {
            return gold_num;
        }

        public String getHour() {
            return hour;
        }

        public String getLivetime() {
            return livetime;
        }

        public String getTitle() {
            return title;
        }

        public int getView_num() {
            return view_num;
        }

        public void setCash_num(int cash_num) {
            this.cash_num = cash_num;
        }

        public void setGold_num(int gold_num) {
            this.gold_num = gold_num;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setLivetime(String livetime) {
            this.livetime = livetime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }
    }
}
