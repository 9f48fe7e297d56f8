/*
 * Wraps a list of MsgTopUser objects as the data of a BaseResponse; getData returns the stored
 * list itself, or null until it is set.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.MsgTopUser;

import app.net.response.BaseResponse;

import java.util.List;

public class MyRelevantMsgResponse extends BaseResponse {

    private List<MsgTopUser> data;

    public List<MsgTopUser> getData() {
        return data;
    }

    public void setData(List<MsgTopUser> data) {
        this.data = data;
    }


}
