/*
 * Adds to BaseResponse one VoiceShowInfo payload, which getData() returns as stored, or null
 * before setData is called.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.VoiceShowInfo;

import app.net.response.BaseResponse;

public class VoiceShowGetResponse extends BaseResponse {
    private VoiceShowInfo data;

    public VoiceShowInfo getData() {
        return data;
    }

    public void setData(VoiceShowInfo data) {
        this.data = data;
    }
}
