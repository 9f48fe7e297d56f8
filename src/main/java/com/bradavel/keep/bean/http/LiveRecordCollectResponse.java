/*
 * Here data is a list of LiveRecordCollectData groups directly, not a wrapper object, so getData
 * returns the list itself. Each group carries cash_num, hour and period, its own list of
 * LiveRecordCollectBean rows with cash_num, hour and livetime, and a boolean openTag. Group values
 * and row values are stored separately, and nothing here sums the rows into the group's cash_num.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class LiveRecordCollectResponse extends BaseResponse {


    private List<LiveRecordCollectData> data;

    public List<LiveRecordCollectData> getData() {
        return data;
    }

    public void setData(List<LiveRecordCollectData> data) {
        this.data = data;
    }

    public class LiveRecordCollectData {
        private int cash_num;
        private String hour;
        private String period;
        private List<LiveRecordCollectBean> list;
        /**
         * Starts false and changes only through setOpenTag; its getter is isOpenTag, following the
         * boolean naming form.
         */
        private boolean openTag = false;

        public int getCash_num() {
            return cash_num;
        }

        public String getHour() {
            return hour;
        }

        public List<LiveRecordCollectBean> getList() {
            return list;
        }

        public String getPeriod() {
            return period;
        }

        public boolean isOpenTag() {
            return openTag;
        }

        public void setCash_num(int cash_num) {
            this.cash_num = cash_num;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setList(List<LiveRecordCollectBean> list) {
            this.list = list;
        }

        public void setOpenTag(boolean openTag) {
            this.openTag = openTag;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    /**
     * Inner class of the response, not of LiveRecordCollectData, so each row needs a response
     * instance as its outer object.
     */
    public class LiveRecordCollectBean {
        private int cash_num;
        private String hour;
        private String livetime;

        public int getCash_num() {
            return cash_num;
        }

        public String getHour() {
            return hour;
        }

        public String getLivetime() {
            return livetime;
        }

        public void setCash_num(int cash_num) {
            this.cash_num = cash_num;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setLivetime(String livetime) {
            this.livetime = livetime;
        }
    }
}
