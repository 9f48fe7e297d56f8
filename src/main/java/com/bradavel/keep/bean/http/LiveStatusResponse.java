/*
 * The LiveStatus payload holds three strings, bg, cover and roomname, and one int, bg_statue.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * Description 所有直播间的状态Response
 */
public class LiveStatusResponse extends BaseResponse {
    private LiveStatus data;

    public LiveStatus getData() {
        return data;
    }

    public void setData(LiveStatus data) {
        this.data = data;
    }

    /**
     * Non-static inner class; string fields stay null and bg_statue 0 until their setters are
     * called.
     */
    public class LiveStatus {
        private String bg;
        /**
         * The single int field, spelled bg_statue; its getter and setter keep that spelling, so
         * code reading it must call getBg_statue.
         */
        private int bg_statue;
        private String cover;
        private String roomname;

        public String getBg() {
            return bg;
        }

        public int getBg_statue() {
            return bg_statue;
        }

        public String getCover() {
            return cover;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setBg_statue(int bg_statue) {
            this.bg_statue = bg_statue;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }
    }
}
