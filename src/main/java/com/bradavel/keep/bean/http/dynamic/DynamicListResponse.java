/*
 * Carries one page of Dynamic items: the outer response holds a DynamicListData, which pairs the
 * item list with an islast int.
 */
package com.bradavel.keep.bean.http.dynamic;

import com.bradavel.keep.bean.dynamic.Dynamic;

import app.net.response.BaseResponse;

import java.util.List;

public class DynamicListResponse extends BaseResponse {

    private DynamicListData data;

    public DynamicListData getData() {
        return data;
    }

    public void setData(DynamicListData data) {
        this.data = data;
    }

    public class DynamicListData {

        /**
         * islast is an int rather than a boolean, and it reads 0 when never set, so a missing
         * value cannot be told apart from an explicit 0.
         */
        private int islast;
        private List<Dynamic> list;

        public int getIslast() {
            return islast;
        }

        public List<Dynamic> getList() {
            return list;
        }

        public void setIslast(int islast) {
            this.islast = islast;
        }

        public void setList(List<Dynamic> list) {
            this.list = list;
        }
    }
}
