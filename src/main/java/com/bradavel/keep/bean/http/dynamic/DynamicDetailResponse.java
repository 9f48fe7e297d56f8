/*
 * Wraps a single Dynamic in the data field of a BaseResponse, with a plain getter and setter that
 * do no checks.
 */
package com.bradavel.keep.bean.http.dynamic;

import com.bradavel.keep.bean.dynamic.Dynamic;

import app.net.response.BaseResponse;

public class DynamicDetailResponse extends BaseResponse {

    private Dynamic data;

    public Dynamic getData() {
        return data;
    }

    public void setData(Dynamic data) {
        this.data = data;
    }
}
