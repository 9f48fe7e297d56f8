/*
 * Adds to BaseResponse a WheelSurf payload of int counters, a tips string, and a list of gifts.
 * The gift list reuses the Gift type from GetGiftListResponse, so this payload and that response
 * share one gift shape.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class WheelSurfGetResponse extends BaseResponse {
    private WheelSurf data;

    public WheelSurf getData() {
        return data;
    }

    public void setData(WheelSurf data) {
        this.data = data;
    }

    public class WheelSurf {
        /**
         * bao_val and full_bao_val are plain ints kept side by side. No code here compares them or
         * limits one by the other.
         */
        private int bao_val;
        private int coin;
        private int full_bao_val;
        /**
         * The element type is GetGiftListResponse.Gift, so any change to that class changes what
         * this list holds. The list is stored and returned by reference, not copied.
         */
        private List<GetGiftListResponse.Gift> list;
        private int price;
        private String tips;
        private int total;

        public int getBao_val() {
            return bao_val;
        }

        public int getCoin() {
            return coin;
        }

        public int getFull_bao_val() {
            return full_bao_val;
        }

        public List<GetGiftListResponse.Gift> getList() {
            return list;
        }

        public int getPrice() {
            return price;
        }

        public String getTips() {
            return tips;
        }

        public int getTotal() {
            return total;
        }

        public void setBao_val(int bao_val) {
            this.bao_val = bao_val;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setFull_bao_val(int full_bao_val) {
            this.full_bao_val = full_bao_val;
        }

        public void setList(List<GetGiftListResponse.Gift> list) {
            this.list = list;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
