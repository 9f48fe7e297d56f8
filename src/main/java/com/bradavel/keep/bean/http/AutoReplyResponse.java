/*
 * Response wrapper whose data pairs a list of AutoReply items with an int named selected; both are
 * stored and returned without checks.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.AutoReply;

import app.net.response.BaseResponse;

import java.util.List;

public class AutoReplyResponse extends BaseResponse {
    private AutoReplyData data;

    public AutoReplyData getData() {
        return data;
    }

    public void setData(AutoReplyData data) {
        this.data = data;
    }

    public class AutoReplyData {
        private List<AutoReply> list;
        /**
         * Nothing here ties selected to list: there is no range check against the list's size, and
         * the value reads as 0 when never set.
         */
        private int selected;

        public List<AutoReply> getList() {
            return list;
        }

        public int getSelected() {
            return selected;
        }

        public void setList(List<AutoReply> list) {
            this.list = list;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
