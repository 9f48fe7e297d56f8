/*
 * Holds one GirlVideoMatchStart record in a BaseResponse: five int status values and an rtmp
 * string. The class only stores and returns these values; it makes no decision based on state or
 * the other flags and does not validate the rtmp text.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class GirlVideoMatchStartResponse extends BaseResponse {
    private GirlVideoMatchStart data;

    public GirlVideoMatchStart getData() {
        return data;
    }

    public void setData(GirlVideoMatchStart data) {
        this.data = data;
    }

    public class GirlVideoMatchStart{
        /**
         * facescore is stored as given, with no range check.
         */
        private int facescore;
        private int realname;
        /**
         * realperson and realpersoncomplete are separate ints; neither is computed from the other.
         */
        private int realperson;
        private int realpersoncomplete;
        /**
         * rtmp stays null until set, so callers must check it before use.
         */
        private String rtmp;
        private int state;

        public int getFacescore() {
            return facescore;
        }

        public int getRealname() {
            return realname;
        }

        public int getRealperson() {
            return realperson;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public String getRtmp() {
            return rtmp;
        }

        public int getState() {
            return state;
        }

        public void setFacescore(int facescore) {
            this.facescore = facescore;
        }

        public void setRealname(int realname) {
            this.realname = realname;
        }

        public void setRealperson(int realperson) {
            this.realperson = realperson;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
