/*
 * Holds a list of LiveManageBean entries, the same element type that LiveManageResponse lists, but
 * without its max or used counts.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.LiveManageBean;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * Description 排麦详细数据Response
 */
public class LiveChatResponse extends BaseResponse {
    private LiveChatData data;

    public LiveChatData getData() {
        return data;
    }

    public void setData(LiveChatData data) {
        this.data = data;
    }

    public class LiveChatData {
        private List<LiveManageBean> list;

        /**
         * Returns the stored list itself, null until setList runs.
         */
        public List<LiveManageBean> getList() {
            return list;
        }

        public void setList(List<LiveManageBean> list) {
            this.list = list;
        }
    }
}
