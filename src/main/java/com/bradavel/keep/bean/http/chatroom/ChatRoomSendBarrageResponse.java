/*
 * Adds to BaseResponse a payload that extends RoomUserBean. It carries whatever fields that base
 * class defines, plus four ints of its own: bindphone, coin, price and super_dan, each stored as
 * given.
 */
package com.bradavel.keep.bean.http.chatroom;

import com.bradavel.keep.bean.RoomUserBean;

import app.net.response.BaseResponse;

public class ChatRoomSendBarrageResponse extends BaseResponse {

    private ChatRoomSendBarrageData data;

    public ChatRoomSendBarrageData getData() {
        return data;
    }

    public void setData(ChatRoomSendBarrageData data) {
        this.data = data;
    }

    /**
     * Because it extends RoomUserBean, this payload can be passed wherever a RoomUserBean is
     * expected. As a non-static inner class, each instance also keeps a reference to its enclosing
     * response.
     */
    public class ChatRoomSendBarrageData extends RoomUserBean {
        private int bindphone;
        private int coin;
        private int price;
        private int super_dan;

        public int getBindphone() {
            return bindphone;
        }

        public int getCoin() {
            return coin;
        }

        public int getPrice() {
            return price;
        }

        public int getSuper_dan() {
            return super_dan;
        }

        public void setBindphone(int bindphone) {
            this.bindphone = bindphone;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSuper_dan(int super_dan) {
            this.super_dan = super_dan;
        }
    }

}
