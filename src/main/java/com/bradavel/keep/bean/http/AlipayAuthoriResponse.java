/*
 * Carries an Alipay authorization payload as a response. The outer class adds one data field on
 * top of BaseResponse, and the inner AlipayAuthor holds the authorization parameters as plain
 * strings, with a getter and setter for almost every field.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class AlipayAuthoriResponse extends BaseResponse {
    /**
     * Payload of the response, null until setData is called. getData returns it unchanged, with no
     * null check.
     */
    private AlipayAuthor data;

    public AlipayAuthor getData() {
        return data;
    }

    public void setData(AlipayAuthor data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each AlipayAuthor instance is tied to an enclosing
     * AlipayAuthoriResponse and cannot be created without one. Every field is a String with no
     * default, so a field that is never set reads as null.
     */
    public class AlipayAuthor {
        private String apiname;
        private String app_id;
        private String app_name;
        private String auth_type;
        private String biz_type;
        private String method;
        private String pid;
        private String product_id;
        private String scope;
        /**
         * The sign and sign_type values are only stored and returned here; nothing in this class
         * computes or checks a signature.
         */
        private String sign;
        private String sign_type;
        private String target_id;
        private String zhima;


        /**
         * Getters and setters only read and write the matching field; none of them trims,
         * validates or converts a value.
         */
        public String getApiname() {
            return apiname;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getAuth_type() {
            return auth_type;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public String getMethod() {
            return method;
        }

        public String getPid() {
            return pid;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getScope() {
            return scope;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getTarget_id() {
            return target_id;
        }

        public void setApiname(String apiname) {
            this.apiname = apiname;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setAuth_type(String auth_type) {
            this.auth_type = auth_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }
    }
}
