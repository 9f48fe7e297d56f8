/*
 * Wraps a RoomPKInfo as the data of a BaseResponse; the data is null until setData is called.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.RoomPKInfo;

import app.net.response.BaseResponse;

public class PKSyncResponse extends BaseResponse {

    private RoomPKInfo data;

    public RoomPKInfo getData() {
        return data;
    }

    public void setData(RoomPKInfo data) {
        this.data = data;
    }

}
