/*
 * LiveManageData pairs a list of LiveManageBean entries with two ints, max and used. Nothing here
 * ties used to the list size or keeps it at or below max; each value is stored exactly as set.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.LiveManageBean;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * Description 排麦概要Response
 */
public class LiveManageResponse extends BaseResponse {
    private LiveManageData data;

    public LiveManageData getData() {
        return data;
    }

    public void setData(LiveManageData data) {
        this.data = data;
    }

    public class LiveManageData {
        private List<LiveManageBean> list;
        /**
         * Both max and used read 0 until set.
         */
        private int max;
        private int used;

        public List<LiveManageBean> getList() {
            return list;
        }

        public int getMax() {
            return max;
        }

        public int getUsed() {
            return used;
        }

        public void setList(List<LiveManageBean> list) {
            this.list = list;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setUsed(int used) {
            this.used = used;
        }
    }
}
