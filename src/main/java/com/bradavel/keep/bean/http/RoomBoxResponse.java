/*
 * Wraps one RoomBox in data; that RoomBox inherits all of RoomUserBean and adds only an int coin
 * and a String msg.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.RoomUserBean;

import app.net.response.BaseResponse;

/**
 * data is this file's own inner RoomBox, not com.bradavel.keep.bean.RoomBox.
 */
public class RoomBoxResponse extends BaseResponse {

    private RoomBox data;

    public RoomBox getData() {
        return data;
    }

    public void setData(RoomBox data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each instance also keeps a reference to its enclosing
     * RoomBoxResponse, beyond what it inherits from RoomUserBean.
     */
    public class RoomBox extends RoomUserBean {

        private int coin;

        private String msg;

        public int getCoin() {
            return coin;
        }

        public String getMsg() {
            return msg;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

}
