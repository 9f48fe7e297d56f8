/*
 * Holds data as a list of OfficialBean entries with no wrapper object, so getData() returns the
 * list itself, which is null until set.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.OfficialBean;

import app.net.response.BaseResponse;

import java.util.List;

public class SystemMessageResponse extends BaseResponse {
    private List<OfficialBean> data;

    public List<OfficialBean> getData() {
        return data;
    }

    public void setData(List<OfficialBean> data) {
        this.data = data;
    }

}
