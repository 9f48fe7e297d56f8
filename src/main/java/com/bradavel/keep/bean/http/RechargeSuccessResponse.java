/*
 * Wraps a single RechargeSuccessBean in data, read and written through plain accessors on top of
 * BaseResponse; data stays null until set.
 */
package com.bradavel.keep.bean.http;

import com.netease.nim.uikit.bean.RechargeSuccessBean;

import app.net.response.BaseResponse;

public class RechargeSuccessResponse extends BaseResponse {

    private RechargeSuccessBean data;

    public RechargeSuccessBean getData() {
        return data;
    }

    public void setData(RechargeSuccessBean data) {
        this.data = data;
    }

}
