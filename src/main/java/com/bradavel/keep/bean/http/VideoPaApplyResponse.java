/*
 * Adds to BaseResponse a VideoPaApply payload of four strings: roomid, roomname, rtmp and token.
 * getData() reaches the payload, and each string is kept exactly as set.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class VideoPaApplyResponse extends BaseResponse {
    private VideoPaApply data;

    public VideoPaApply getData() {
        return data;
    }

    public void setData(VideoPaApply data) {
        this.data = data;
    }

    /**
     * VideoPaApply is a non-static inner class. Each String field is null until its setter runs,
     * and each setter stores the given reference without trimming or checking it.
     */
    public class VideoPaApply {
        private String roomid;
        private String roomname;
        private String rtmp;
        private String token;

        public String getRoomid() {
            return roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getRtmp() {
            return rtmp;
        }

        public String getToken() {
            return token;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
