/*
 * Wraps one TruthAsk as data, holding the int fields show_apply_tips and tips_type, a tips_content
 * string, and an int _mycoin.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class TruthAskResponse extends BaseResponse {
    private TruthAsk data;

    public TruthAsk getData() {
        return data;
    }

    public void setData(TruthAsk data) {
        this.data = data;
    }

    public class TruthAsk {
        /**
         * show_apply_tips is an int, not a boolean, so callers compare it to a number, and it
         * reads 0 when never set.
         */
        private int show_apply_tips;
        private String tips_content;
        private int tips_type;
        /**
         * Starts at -1, as in TruthApplyResponse, so a value that was never set can be told apart
         * from a real 0.
         */
        private int _mycoin = -1;

        public int getShow_apply_tips() {
            return show_apply_tips;
        }

        public String getTips_content() {
            return tips_content;
        }

        public int getTips_type() {
            return tips_type;
        }

        public int get_mycoin() {
            return _mycoin;
        }

        public void setShow_apply_tips(int show_apply_tips) {
            this.show_apply_tips = show_apply_tips;
        }

        public void setTips_content(String tips_content) {
            this.tips_content = tips_content;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public void set_mycoin(int _mycoin) {
            this._mycoin = _mycoin;
        }
    }
}
