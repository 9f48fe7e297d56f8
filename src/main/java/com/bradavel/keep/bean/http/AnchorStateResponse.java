/*
 * Response wrapper whose data pairs a numeric room id with an rtmp string; the outer class only
 * stores and returns the payload.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class AnchorStateResponse extends BaseResponse {
    private AnchorState data;

    public AnchorState getData() {
        return data;
    }

    public void setData(AnchorState data) {
        this.data = data;
    }

    public class AnchorState {
        /**
         * Primitive int, so a room id that is never set reads as 0 rather than null, unlike the
         * String room id in AnchorLiveResponse.
         */
        private int roomid;
        private String rtmp;

        public int getRoomid() {
            return roomid;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }
    }
}
