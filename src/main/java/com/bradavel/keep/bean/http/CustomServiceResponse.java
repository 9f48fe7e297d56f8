/*
 * Response wrapper whose data holds three strings, kefu_id, remark and url, stored and returned
 * without checks.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class CustomServiceResponse extends BaseResponse {
    private CustomServiceData data;

    public CustomServiceData getData() {
        return data;
    }

    public void setData(CustomServiceData data) {
        this.data = data;
    }

    /**
     * Non-static inner class tied to an enclosing CustomServiceResponse. Each string stays null
     * until its setter runs, and nothing here validates url.
     */
    public class CustomServiceData {
        private String kefu_id;
        private String remark;
        private String url;

        public String getKefu_id() {
            return kefu_id;
        }

        public String getRemark() {
            return remark;
        }

        public String getUrl() {
            return url;
        }

        public void setKefu_id(String kefu_id) {
            this.kefu_id = kefu_id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
