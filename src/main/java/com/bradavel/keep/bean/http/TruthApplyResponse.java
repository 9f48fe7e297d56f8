/*
 * Wraps one TruthApply as data, holding an int _mycoin and a _Price object.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean._Price;

import app.net.response.BaseResponse;

public class TruthApplyResponse extends BaseResponse {
    private TruthApply data;

    public TruthApply getData() {
        return data;
    }

    public void setData(TruthApply data) {
        this.data = data;
    }

    public class TruthApply {
        /**
         * Starts at -1 rather than 0, so a value that was never set can be told apart from a real
         * 0.
         */
        private int _mycoin = -1;
        private _Price _price;

        public int get_mycoin() {
            return _mycoin;
        }

        public _Price get_price() {
            return _price;
        }

        public void set_mycoin(int _mycoin) {
            this._mycoin = _mycoin;
        }

        public void set_price(_Price _price) {
            this._price = _price;
        }
    }
}
