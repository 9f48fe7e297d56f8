/*
 * The offer comes nested in a DataBean under data, which may be null. Its fields are read-only.
 */
package com.bradavel.keep.bean.pay;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * The first-recharge offer: its picture, how long it lasts (regtime, in milliseconds) and its help
 * text (a title and lines).
 */
public class PayFirstResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        /**
         * A long because it holds milliseconds: 30 days is 2592000000, which is beyond an int's
         * 2147483647.
         */
        private long regtime;
        private String dialog_title;
        /**
         * Each string is one line of the help text, and the list may be null.
         */
        private List<String> dialog_content;

        public String getImg() {
            return img;
        }

        public long getRegtime() {
            return regtime;
        }

        public String getDialog_title() {
            return dialog_title;
        }

        public List<String> getDialog_content() {
            return dialog_content;
        }
    }
}
