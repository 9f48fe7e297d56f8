/*
 * Wraps a GirlStrangeTips pair of ints, costlevel and layer, in a BaseResponse; both are stored as
 * given with no range check and read 0 when unset, and the holder is a non-static inner class that
 * needs an enclosing response.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class GirlStrangeTipsResponse extends BaseResponse {
    private GirlStrangeTips data;

    public GirlStrangeTips getData() {
        return data;
    }

    public void setData(GirlStrangeTips data) {
        this.data = data;
    }

    public class GirlStrangeTips{
        private int costlevel;
        private int layer;

        public int getCostlevel() {
            return costlevel;
        }

        public int getLayer() {
            return layer;
        }

        public void setCostlevel(int costlevel) {
            this.costlevel = costlevel;
        }

        public void setLayer(int layer) {
            this.layer = layer;
        }
    }
}
