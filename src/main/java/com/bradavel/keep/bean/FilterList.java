/*
 * Extends BaseResponse with a FilterItem list readable through getData; this class declares no
 * setter.
 */
package com.bradavel.keep.bean;

import app.net.response.BaseResponse;

import com.elretec.agora.beauty.bean.FilterItem;

import java.util.List;

public final class FilterList extends BaseResponse {
    private List<FilterItem> data;

    public final List<FilterItem> getData() {
        return data;
    }
}
