/*
 * Extends BaseResponse with a data list of MakeupsItem that has a getter but no setter, so it is
 * filled only reflectively.
 */
package com.bradavel.keep.bean;

import com.elretec.agora.beauty.bean.MakeupsItem;

import app.net.response.BaseResponse;

import java.util.List;

public final class MakeupList extends BaseResponse {
    private List<MakeupsItem> data;

    public final List<MakeupsItem> getData() {
        return data;
    }
}
