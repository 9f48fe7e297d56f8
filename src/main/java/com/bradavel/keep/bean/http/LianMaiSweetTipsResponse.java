/*
 * The LianMaiSweetTipsData payload holds a single int, need_level, that reads 0 until
 * setNeed_level runs; getData returns null until setData is called.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class LianMaiSweetTipsResponse extends BaseResponse {
    private LianMaiSweetTipsData data;

    public LianMaiSweetTipsData getData() {
        return data;
    }

    public void setData(LianMaiSweetTipsData data) {
        this.data = data;
    }

    public class LianMaiSweetTipsData {
        private int need_level;

        public int getNeed_level() {
            return need_level;
        }

        public void setNeed_level(int need_level) {
            this.need_level = need_level;
        }
    }
}
