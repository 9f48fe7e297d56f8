/*
 * Wraps a login result: data holds one LoginData, which extends UserInfo with five extra values,
 * so a caller gets the inherited user fields and the login extras from a single object.
 */
package com.bradavel.keep.bean.http.login;

import com.bradavel.keep.bean.UserInfo;

import app.net.response.BaseResponse;

public class LoginResponse extends BaseResponse{
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so code that builds one needs an enclosing LoginResponse, as in
     * response.new LoginData(). Each of its own fields stays null or 0 until set.
     */
    public class LoginData extends UserInfo{
        private String action;
        private String netease_token;
        private int reg_model;
        private String regfrom;
        private String type;

        public String getAction() {
            return action;
        }

        public String getNetease_token() {
            return netease_token;
        }

        public int getReg_model() {
            return reg_model;
        }

        public String getRegfrom() {
            return regfrom;
        }

        public String getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setNetease_token(String netease_token) {
            this.netease_token = netease_token;
        }

        public void setReg_model(int reg_model) {
            this.reg_model = reg_model;
        }

        public void setRegfrom(String regfrom) {
            this.regfrom = regfrom;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
