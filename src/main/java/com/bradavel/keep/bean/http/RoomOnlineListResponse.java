/*
 * Wraps one RoomOnlineInfo in data, pairing an int online count with a list of RoomUserInfo
 * entries in tops, and gives that pair a readable toString.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.RoomUserInfo;

import app.net.response.BaseResponse;

import java.util.List;

public class RoomOnlineListResponse extends BaseResponse {

    private RoomOnlineInfo data;

    public RoomOnlineInfo getData() {
        return data;
    }

    public void setData(RoomOnlineInfo data) {
        this.data = data;
    }

    public class RoomOnlineInfo {

        private int online;
        private List<RoomUserInfo> tops;

        public int getOnline() {
            return online;
        }

        public List<RoomUserInfo> getTops() {
            return tops;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setTops(List<RoomUserInfo> tops) {
            this.tops = tops;
        }

        /**
         * Builds the text by string concatenation, so a null tops prints as null: with online 3
         * and tops unset the result is RoomOnlineInfo{online=3, tops=null}; a non-null list prints
         * through the list's toString and each RoomUserInfo's.
         */
        @Override
        public String toString() {
            return "RoomOnlineInfo{" +
                    "online=" + online +
                    ", tops=" + tops +
                    '}';
        }
    }

}
