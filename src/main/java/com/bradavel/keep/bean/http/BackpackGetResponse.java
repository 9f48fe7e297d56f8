/*
 * Response wrapper whose data is a list of BackpackGet entries. Each entry is a GiftModel extended
 * with an id, an isim value, a count and a picture string.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.GiftModel;

import app.net.response.BaseResponse;

import java.util.List;

public class BackpackGetResponse extends BaseResponse {
    private List<BackpackGet> data;

    public List<BackpackGet> getData() {
        return data;
    }

    public void setData(List<BackpackGet> data) {
        this.data = data;
    }

    /**
     * Non-static inner class extending GiftModel, so each entry carries whatever state GiftModel
     * defines plus a reference to the enclosing BackpackGetResponse.
     */
    public class BackpackGet extends GiftModel{
        private int id;
        private int isim;
        /**
         * Primitive int with no lower bound; it reads as 0 when never set.
         */
        private int num;
        private String pic;

        public int getId() {
            return id;
        }

        public int getIsim() {
            return isim;
        }

        public int getNum() {
            return num;
        }

        public String getPic() {
            return pic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsim(int isim) {
            this.isim = isim;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
