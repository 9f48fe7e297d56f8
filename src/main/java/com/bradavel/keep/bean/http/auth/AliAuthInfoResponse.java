/*
 * Adds to BaseResponse a payload holding one string, infoStr. It is returned exactly as set, is
 * null until setInfoStr runs, and is neither parsed nor encoded here.
 */
package com.bradavel.keep.bean.http.auth;

import app.net.response.BaseResponse;

public class AliAuthInfoResponse extends BaseResponse {
    private AliAuthInfo data;

    public AliAuthInfo getData() {
        return data;
    }

    public void setData(AliAuthInfo data) {
        this.data = data;
    }

    public class AliAuthInfo {
        private String infoStr;

        public String getInfoStr() {
            return infoStr;
        }

        public void setInfoStr(String infoStr) {
            this.infoStr = infoStr;
        }
    }
}
