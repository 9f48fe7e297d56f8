/*
 * Wraps one RoomBoxGet in data, a flat record of two ints and three Strings read and written
 * through plain accessors.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class RoomBoxGetResponse extends BaseResponse {

    private RoomBoxGet data;

    public RoomBoxGet getData() {
        return data;
    }

    public void setData(RoomBoxGet data) {
        this.data = data;
    }

    /**
     * Non-static inner class bound to an enclosing RoomBoxGetResponse; create it as response.new
     * RoomBoxGet().
     */
    public class RoomBoxGet {

        private String img;
        /**
         * left and round are ints that read 0 when never set, so a missing value looks like zero.
         */
        private int left;
        private String msg;
        private int round;
        private String tips;

        public String getImg() {
            return img;
        }

        public int getLeft() {
            return left;
        }

        public String getMsg() {
            return msg;
        }

        public int getRound() {
            return round;
        }

        public String getTips() {
            return tips;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRound(int round) {
            this.round = round;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

    }

}
