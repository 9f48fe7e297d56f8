/*
 * Response wrapper whose data holds three address strings named api, cdn and upload. The outer
 * class stores and returns the payload, and the inner ApiData only keeps the three values.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class ApiResponse extends BaseResponse {
    private ApiData data;

    public ApiData getData() {
        return data;
    }

    public void setData(ApiData data) {
        this.data = data;
    }

    /**
     * Non-static inner class tied to an enclosing ApiResponse; each field stays null until its
     * setter runs.
     */
    public class ApiData {
        private String api;
        private String cdn;
        private String upload;

        public String getApi() {
            return api;
        }

        public String getCdn() {
            return cdn;
        }

        public String getUpload() {
            return upload;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setCdn(String cdn) {
            this.cdn = cdn;
        }

        public void setUpload(String upload) {
            this.upload = upload;
        }
    }
}
