/*
 * Carries a list of GreetBean entries directly as the response data, with no wrapper object; the
 * list is null until set.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.GreetBean;

import app.net.response.BaseResponse;

import java.util.List;

public class GreetGirlListResponse extends BaseResponse {
    private List<GreetBean> data;

    public List<GreetBean> getData() {
        return data;
    }

    public void setData(List<GreetBean> data) {
        this.data = data;
    }
}
