/*
 * Carries a list of RegReword entries in data, each a pair of Strings.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class RegRewordResponse extends BaseResponse {

    private List<RegReword> data;

    public List<RegReword> getData() {
        return data;
    }

    public void setData(List<RegReword> data) {
        this.data = data;
    }

    public class RegReword {

        private String img;
        /**
         * num is held as a String, so callers wanting a number must parse it and handle text that
         * is not numeric.
         */
        private String num;

        public String getImg() {
            return img;
        }

        public String getNum() {
            return num;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNum(String num) {
            this.num = num;
        }

    }


}
