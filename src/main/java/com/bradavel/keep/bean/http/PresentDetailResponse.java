/*
 * Carries PresentDetail records inside a Present wrapper, so the records are read as
 * getData().getList(). Both nested types are inner classes, and each accessor returns or stores
 * its field unchanged.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.ArrayList;

public class PresentDetailResponse extends BaseResponse {

    private Present data;

    public Present getData() {
        return data;
    }

    public void setData(Present data) {
        this.data = data;
    }

    public class Present {

        /**
         * Declared as ArrayList rather than List, so setList accepts only ArrayList instances, and
         * getList hands back that same object.
         */
        private ArrayList<PresentDetail> list;

        public ArrayList<PresentDetail> getList() {
            return list;
        }

        public void setList(ArrayList<PresentDetail> list) {
            this.list = list;
        }
    }

    public class PresentDetail {

        private String datetime;
        private String mode;
        /**
         * money is a float, so a value such as 0.1 is held only approximately and may print with
         * extra digits unless rounded for display.
         */
        private float money;
        private int state;
        private int type;

        public String getDatetime() {
            return datetime;
        }

        public String getMode() {
            return mode;
        }

        public float getMoney() {
            return money;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
