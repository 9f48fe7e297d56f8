/*
 * The balance comes nested in a Coin under data, and neither class has setters. data stays null
 * unless it is filled in, so check getData() before reading the coin fields.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * The user's coins and gold, and the first-recharge banner picture if there is one.
 */
public class CoinResponse extends BaseResponse {
    private Coin data;

    public Coin getData() {
        return data;
    }

    public static class Coin {
        private int coin;
        private int gold;
        /**
         * The banner picture may be absent.
         */
        private String imgUrl;

        public int getCoin() {
            return coin;
        }

        public int getGold() {
            return gold;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
