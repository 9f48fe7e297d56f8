/*
 * Wraps a RedBagSend in data whose only content is a list of RichMessage items; both levels stay
 * null until their setters run, and the list is returned by reference.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.RichMessage;

import app.net.response.BaseResponse;

import java.util.List;

public class RedBagSendResponse extends BaseResponse {

    private RedBagSend data;

    public RedBagSend getData() {
        return data;
    }

    public void setData(RedBagSend data) {
        this.data = data;
    }

    public class RedBagSend {

        private List<RichMessage> richText;

        public List<RichMessage> getRichText() {
            return richText;
        }

        public void setRichText(List<RichMessage> richText) {
            this.richText = richText;
        }

    }

}
