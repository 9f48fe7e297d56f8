/*
 * A BaseResponse carrying a StickBean list. data has a getter but no setter, so it stays null
 * unless filled by reflection.
 */
package com.bradavel.keep.bean;

import com.elretec.agora.beauty.bean.StickBean;

import app.net.response.BaseResponse;

import java.util.List;

public final class StickersList extends BaseResponse {
    private List<StickBean> data;


    public final List<StickBean> getData() {
        return data;
    }
}
