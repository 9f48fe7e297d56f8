/*
 * Response wrapper whose data pairs a list of ChatBg items with an int index; both are stored and
 * returned without checks.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.ChatBg;

import app.net.response.BaseResponse;

import java.util.List;

public class ChatBgListResponse extends BaseResponse {
    private ChatBgListData data;

    public ChatBgListData getData() {
        return data;
    }

    public void setData(ChatBgListData data) {
        this.data = data;
    }

    public class ChatBgListData {
        /**
         * Not checked against the list size, and it reads as 0 when never set, so an unset index
         * cannot be told apart from a stored 0.
         */
        private int index;
        private List<ChatBg> list;

        public int getIndex() {
            return index;
        }

        public List<ChatBg> getList() {
            return list;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setList(List<ChatBg> list) {
            this.list = list;
        }
    }
}
