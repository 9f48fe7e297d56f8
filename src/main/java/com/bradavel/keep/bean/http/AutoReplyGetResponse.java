/*
 * Response wrapper whose data is a bare list of AutoReply items; it is null until set and is
 * returned as the same list object.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.AutoReply;

import app.net.response.BaseResponse;

import java.util.List;

public class AutoReplyGetResponse extends BaseResponse {
    private List<AutoReply> data;

    public List<AutoReply> getData() {
        return data;
    }

    public void setData(List<AutoReply> data) {
        this.data = data;
    }
}
