/*
 * Wraps one DynamicMsg in the data field of a BaseResponse, with a plain getter and setter that do
 * no checks.
 */
package com.bradavel.keep.bean.http.dynamic;

import com.bradavel.keep.bean.dynamic.DynamicMsg;

import app.net.response.BaseResponse;

public class DynamicMsgResponse extends BaseResponse {

    private DynamicMsg data;

    public DynamicMsg getData() {
        return data;
    }

    public void setData(DynamicMsg data) {
        this.data = data;
    }
}
