/*
 * Wraps a list of LianMaiInfo entries, each holding just a uid and an appface string. Reading an
 * entry goes getData, getList, then the entry getters.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * Description 全部连麦用户
 */

public class LianMaiListResponse extends BaseResponse {
    private LianMaiListData data;

    public LianMaiListData getData() {
        return data;
    }

    public void setData(LianMaiListData data) {
        this.data = data;
    }

    public class LianMaiListData {
        private List<LianMaiInfo> list;

        /**
         * Returns the stored list reference itself; it is null, not empty, until setList is
         * called.
         */
        public List<LianMaiInfo> getList() {
            return list;
        }

        public void setList(List<LianMaiInfo> list) {
            this.list = list;
        }
    }

    public class LianMaiInfo {
        private String appface;
        private String uid;

        public String getAppface() {
            return appface;
        }

        public String getUid() {
            return uid;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
