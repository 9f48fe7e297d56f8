/*
 * Holds one SuperiorGirlBean as data. It gives a target three ways (uri_type, uri_param and url,
 * all strings), an overall int verify_all_status, and a list of VerifyInfoBean items, one per
 * verification, each with its own type, title, status, result and term. The bean only stores
 * values and does not enforce how the overall status relates to the item statuses.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class SuperiorGirlResponse extends BaseResponse {

    private SuperiorGirlBean data;

    public SuperiorGirlBean getData() {
        return data;
    }

    public void setData(SuperiorGirlBean data) {
        this.data = data;
    }

    public class SuperiorGirlBean {

        /**
         * uri_type and uri_param form a pair stored next to url, and nothing in this class chooses
         * between them.
         */
        private String uri_type;
        private String uri_param;
        private String url;
        /**
         * The overall status is an int that reads 0 when never set. It is stored apart from the
         * per-item statuses and is not recomputed from them.
         */
        private int verify_all_status;
        private List<VerifyInfoBean> verify_info;

        public String getUri_type() {
            return uri_type;
        }

        public void setUri_type(String uri_type) {
            this.uri_type = uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }

        public void setUri_param(String uri_param) {
            this.uri_param = uri_param;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getVerify_all_status() {
            return verify_all_status;
        }

        public void setVerify_all_status(int verify_all_status) {
            this.verify_all_status = verify_all_status;
        }

        public List<VerifyInfoBean> getVerify_info() {
            return verify_info;
        }

        public void setVerify_info(List<VerifyInfoBean> verify_info) {
            this.verify_info = verify_info;
        }

        /**
         * An inner class of an inner class, so an instance needs a SuperiorGirlBean, which in turn
         * needs a response, as in response.new SuperiorGirlBean().new VerifyInfoBean().
         */
        public class VerifyInfoBean {

            private String verify_type;
            private String verify_title;
            private int verify_status;
            private String verify_result;
            private String verify_term;

            public String getVerify_type() {
                return verify_type;
            }

            public void setVerify_type(String verify_type) {
                this.verify_type = verify_type;
            }

            public String getVerify_title() {
                return verify_title;
            }

            public void setVerify_title(String verify_title) {
                this.verify_title = verify_title;
            }

            public int getVerify_status() {
                return verify_status;
            }

            public void setVerify_status(int verify_status) {
                this.verify_status = verify_status;
            }

            public String getVerify_result() {
                return verify_result;
            }

            public void setVerify_result(String verify_result) {
                this.verify_result = verify_result;
            }

            public String getVerify_term() {
                return verify_term;
            }

            public void setVerify_term(String verify_term) {
                this.verify_term = verify_term;
            }
        }
    }
}
