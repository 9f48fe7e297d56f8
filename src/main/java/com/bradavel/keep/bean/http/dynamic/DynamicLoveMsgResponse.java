/*
 * Carries a list of DynamicLoveMsg items: data holds a DynamicLoveMsgData pairing that list with
 * an islast int.
 */
package com.bradavel.keep.bean.http.dynamic;

import com.bradavel.keep.bean.dynamic.DynamicLoveMsg;

import app.net.response.BaseResponse;

import java.util.List;

public class DynamicLoveMsgResponse extends BaseResponse {

    private DynamicLoveMsgData data;

    public DynamicLoveMsgData getData() {
        return data;
    }

    public void setData(DynamicLoveMsgData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one by hand needs an enclosing DynamicLoveMsgResponse.
     * Its list is returned by reference and is null until set, and an unset islast reads 0.
     */
    public class DynamicLoveMsgData {
        private int islast;
        private List<DynamicLoveMsg> list;

        public int getIslast() {
            return islast;
        }

        public List<DynamicLoveMsg> getList() {
            return list;
        }

        public void setIslast(int islast) {
            this.islast = islast;
        }

        public void setList(List<DynamicLoveMsg> list) {
            this.list = list;
        }
    }
}
