/*
 * Wraps a gift list in a BaseResponse: data is one Giftlist whose real_gift field is an ArrayList
 * of Gift entries, and each Gift extends GiftModel while adding its own count, effect, id,
 * picture, tips and type fields. Both nested classes are non-static, so instances need an
 * enclosing GetGiftListResponse.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.GiftModel;

import app.net.response.BaseResponse;

import java.util.ArrayList;

public class GetGiftListResponse extends BaseResponse {

    private Giftlist data;


    public Giftlist getData() {
        return data;
    }

    public void setData(Giftlist data) {
        this.data = data;
    }

    public class Giftlist{
        /**
         * Declared as ArrayList rather than List, so a setter argument must be that concrete type.
         */
        private ArrayList<Gift> real_gift;

        public ArrayList<Gift> getReal_gift() {
            return real_gift;
        }

        public void setReal_gift(ArrayList<Gift> real_gift) {
            this.real_gift = real_gift;
        }
    }
    /**
     * Its accessors read only the fields declared in this class, each 0 or null until set.
     */
    public class Gift extends GiftModel {
        private int count;
        private int effect;
        private int giftid;
        private String pic;
        private String tips;
        private int type;


        public int getCount() {
            return count;
        }

        public int getEffect() {
            return effect;
        }

        public int getGiftid() {
            return giftid;
        }

        public String getPic() {
            return pic;
        }

        public String getTips() {
            return tips;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
