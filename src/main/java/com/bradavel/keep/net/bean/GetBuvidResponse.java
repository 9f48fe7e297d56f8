/*
 * data wraps a Data whose only field is the token string. getData returns null if data was never
 * filled in.
 */
package com.bradavel.keep.net.bean;

import app.net.response.BaseResponse;

/**
 * The device token the server hands out (ApiClient.fetchBuvid).
 */
public class GetBuvidResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String buvid;

        public String getBuvid() {
            return buvid;
        }
    }
}
