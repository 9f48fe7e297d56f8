/*
 * Wraps the payload returned when a payment is created: a charge number plus a Meta block that
 * names a platform and a product id.
 */
package com.bradavel.keep.bean.http.pay;

import app.net.response.BaseResponse;

public class PayCreateResponse extends BaseResponse {

    /**
     * Meta has getters only, so its fields stay null unless they are written reflectively or from
     * code inside this class.
     */
    public static class Meta {
        private String platform;
        private String product_id;

        public String getPlatform() {
            return platform;
        }

        public String getProduct_id() {
            return product_id;
        }
    }

    /**
     * charge_no has a setter but meta does not, so meta is filled only by direct field access.
     */
    public class PayCreate {
        private String charge_no;
        private Meta meta;

        public String getCharge_no() {
            return charge_no;
        }

        public Meta getMeta() {
            return meta;
        }

        public void setCharge_no(String charge_no) {
            this.charge_no = charge_no;
        }
    }

    private PayCreate data;

    public PayCreate getData() {
        return data;
    }

    public void setData(PayCreate data) {
        this.data = data;
    }
}
