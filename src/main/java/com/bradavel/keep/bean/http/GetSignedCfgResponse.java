/*
 * Holds one GetSignedCfg record inside a BaseResponse: a list of Integer cfg values, a content
 * string, an int my_signed and a uri_type and uri_value pair. The response field is assigned only
 * through the method also named GetSignedCfg and read through getData.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class GetSignedCfgResponse extends BaseResponse {
    private GetSignedCfg data;

    public void GetSignedCfg(GetSignedCfg data) {
        this.data = data;
    }

    public GetSignedCfg getData() {
        return data;
    }



    public class GetSignedCfg{
        /**
         * A list of boxed Integer values; an element may be null, so unboxing one into an int can
         * throw.
         */
        private List<Integer> cfg;
        private String content;
        private int my_signed;
        private String uri_type;
        private String uri_value;

        public List<Integer> getCfg() {
            return cfg;
        }

        public String getContent() {
            return content;
        }

        public int getMy_signed() {
            return my_signed;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_value() {
            return uri_value;
        }

        public void setCfg(List<Integer> cfg) {
            this.cfg = cfg;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMy_signed(int my_signed) {
            this.my_signed = my_signed;
        }

        public void setUri_type(String uri_type) {
            this.uri_type = uri_type;
        }

        public void setUri_value(String uri_value) {
            this.uri_value = uri_value;
        }
    }
}
