/*
 * Adds to BaseResponse a VerifyData payload of five int fields, reached through getData(). Each
 * setter stores its value as given, and the matching getter returns it unchanged.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class VerifyResponse extends BaseResponse {
    private VerifyData data;

    public VerifyData getData() {
        return data;
    }

    public void setData(VerifyData data) {
        this.data = data;
    }

    /**
     * VerifyData is a non-static inner class. Every field is an int that stays 0 until set, so
     * through these getters an absent value looks the same as a stored 0.
     */
    public class VerifyData {
        private int approve;
        private int realpersoncomplete;
        private int realpersonverify;
        private int userverify;
        /**
         * Like the other four fields, it has no range check, so any int, negative included, is
         * kept as given.
         */
        private int zhimaverify;

        public int getApprove() {
            return approve;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public int getUserverify() {
            return userverify;
        }

        public int getZhimaverify() {
            return zhimaverify;
        }

        public void setApprove(int approve) {
            this.approve = approve;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }

        public void setUserverify(int userverify) {
            this.userverify = userverify;
        }

        public void setZhimaverify(int zhimaverify) {
            this.zhimaverify = zhimaverify;
        }
    }
}
