/*
 * Adds to BaseResponse a VideoPaGet payload that mixes String fields (close_reason,
 * free_event_url, layer_img, layer_tips, roomid, rtmp) with int fields (free_event, isClose, sex).
 * Only the inner class declares Serializable; the outer response class adds no such declaration of
 * its own.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.io.Serializable;

public class VideoPaGetResponse extends BaseResponse {
    private VideoPaGet data;

    public VideoPaGet getData() {
        return data;
    }

    public void setData(VideoPaGet data) {
        this.data = data;
    }

    /**
     * Serializable is declared without a serialVersionUID, so the JVM computes one from the class
     * shape, and adding or removing a field changes it. Because VideoPaGet is a non-static inner
     * class, serializing an instance also writes its hidden reference to the enclosing response.
     * That outer object must therefore be serializable too, which depends on BaseResponse.
     */
    public class VideoPaGet implements Serializable {
        private String close_reason;
        private int free_event;
        private String free_event_url;
        /**
         * isClose is an int rather than a boolean, so whatever number is set is stored as given,
         * and no mapping to true or false happens here.
         */
        private int isClose;
        private String layer_img;
        private String layer_tips;
        private String roomid;
        private String rtmp;
        private int sex;

        public String getClose_reason() {
            return close_reason;
        }

        public int getFree_event() {
            return free_event;
        }

        public String getFree_event_url() {
            return free_event_url;
        }

        public int getIsClose() {
            return isClose;
        }

        public String getLayer_img() {
            return layer_img;
        }

        public String getLayer_tips() {
            return layer_tips;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getRtmp() {
            return rtmp;
        }

        public int getSex() {
            return sex;
        }

        public void setClose_reason(String close_reason) {
            this.close_reason = close_reason;
        }

        public void setFree_event(int free_event) {
            this.free_event = free_event;
        }

        public void setFree_event_url(String free_event_url) {
            this.free_event_url = free_event_url;
        }

        public void setIsClose(int isClose) {
            this.isClose = isClose;
        }

        public void setLayer_img(String layer_img) {
            this.layer_img = layer_img;
        }

        public void setLayer_tips(String layer_tips) {
            this.layer_tips = layer_tips;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
