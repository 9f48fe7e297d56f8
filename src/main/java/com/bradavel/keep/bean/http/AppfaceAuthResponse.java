/*
 * Response wrapper whose data holds two image strings and an int reason code, with plain getters
 * and setters.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.io.Serializable;

public class AppfaceAuthResponse extends BaseResponse {
    private AppfaceAuthData data;

    public AppfaceAuthData getData() {
        return data;
    }

    public void setData(AppfaceAuthData data) {
        this.data = data;
    }

    /**
     * Serializing an instance with Java serialization also writes its hidden reference to the
     * enclosing AppfaceAuthResponse, so that object must be serializable as well.
     */
    public class AppfaceAuthData implements Serializable{
        private String appface_img;
        private String realPerson_img;
        /**
         * Primitive int, so a reason that is never set reads as 0 and cannot be told apart from a
         * stored 0.
         */
        private int reason;

        public String getAppface_img() {
            return appface_img;
        }

        public String getRealPerson_img() {
            return realPerson_img;
        }

        public int getReason() {
            return reason;
        }

        public void setAppface_img(String appface_img) {
            this.appface_img = appface_img;
        }

        public void setRealPerson_img(String realPerson_img) {
            this.realPerson_img = realPerson_img;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }
    }
}
