/*
 * Holds one GirlVideoMatchStatus record in a BaseResponse: three count-like values kept as Strings
 * and a list of face strings.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class GirlVideoMatchStatusResponse extends BaseResponse {
    private GirlVideoMatchStatus data;

    public GirlVideoMatchStatus getData() {
        return data;
    }

    public void setData(GirlVideoMatchStatus data) {
        this.data = data;
    }

    public class GirlVideoMatchStatus{
        /**
         * chatnum, onlinenum and recomnum are Strings, so numeric use needs parsing, which fails
         * on null or non-digit text.
         */
        private String chatnum;
        private List<String> faces;
        private String onlinenum;
        private String recomnum;

        public String getChatnum() {
            return chatnum;
        }

        /**
         * Returns the stored list itself, so callers that change it change this object; it is null
         * when unset.
         */
        public List<String> getFaces() {
            return faces;
        }

        public String getOnlinenum() {
            return onlinenum;
        }

        public String getRecomnum() {
            return recomnum;
        }

        public void setChatnum(String chatnum) {
            this.chatnum = chatnum;
        }

        public void setFaces(List<String> faces) {
            this.faces = faces;
        }

        public void setOnlinenum(String onlinenum) {
            this.onlinenum = onlinenum;
        }

        public void setRecomnum(String recomnum) {
            this.recomnum = recomnum;
        }
    }
}
