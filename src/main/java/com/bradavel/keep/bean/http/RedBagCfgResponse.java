/*
 * Holds one RedBagData in data, which groups a list of RedBagPrice entries, a list of RedBagTask
 * entries and a tips string. All three element types are sibling inner classes of the response,
 * not nested in one another, and each field is reached through a plain getter and setter.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class RedBagCfgResponse extends BaseResponse {

    private RedBagData data;

    public RedBagData getData() {
        return data;
    }

    public void setData(RedBagData data) {
        this.data = data;
    }

    /**
     * Either list may be null if its setter never ran, and the getters return the stored list
     * itself, not a copy.
     */
    public class RedBagData {

        private List<RedBagPrice> price;
        private List<RedBagTask> task;
        private String tips;

        public List<RedBagPrice> getPrice() {
            return price;
        }

        public List<RedBagTask> getTask() {
            return task;
        }

        public String getTips() {
            return tips;
        }

        public void setPrice(List<RedBagPrice> price) {
            this.price = price;
        }

        public void setTask(List<RedBagTask> task) {
            this.task = task;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

    }

    /**
     * Declared beside RedBagData rather than inside it, so building one needs the enclosing
     * RedBagCfgResponse, as response.new RedBagPrice().
     */
    public class RedBagPrice {

        /**
         * A long, unlike the int coin fields in RecordDetails and RoomBoxResponse.RoomBox, so
         * values beyond the int range fit here without overflow.
         */
        private long coin;

        private int priceid;

        private String tips;

        private String title;

        public long getCoin() {
            return coin;
        }

        public int getPriceid() {
            return priceid;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public void setPriceid(int priceid) {
            this.priceid = priceid;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }

    public class RedBagTask {

        private int taskid;
        private String title;

        public int getTaskid() {
            return taskid;
        }

        public String getTitle() {
            return title;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
