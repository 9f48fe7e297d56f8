/*
 * Adds to BaseResponse a ChatRoomSendGiftData payload that extends RoomUserBean. It adds ints for
 * ids, time, counts, scores, sort and show flags, plus giftName, svgaurl, a list of RichMessage
 * and a RoomBox. Each field is a plain stored value with a getter and setter. Nothing here derives
 * one field from another, so callers read whichever values they need after setData.
 */
package com.bradavel.keep.bean.http.chatroom;

import com.bradavel.keep.bean.RichMessage;
import com.bradavel.keep.bean.RoomBox;
import com.bradavel.keep.bean.RoomUserBean;

import app.net.response.BaseResponse;

import java.util.List;

public class ChatRoomSendGiftResponse extends BaseResponse {
    private ChatRoomSendGiftData data;

    public ChatRoomSendGiftData getData() {
        return data;
    }

    public void setData(ChatRoomSendGiftData data) {
        this.data = data;
    }

    /**
     * ChatRoomSendGiftData is a non-static inner class that inherits RoomUserBean's members and
     * adds its own fields. An int field left unset reads as 0, and an object field reads as null.
     */
    public class ChatRoomSendGiftData extends RoomUserBean {

        private int coin;
        private int effect;
        private int giftId;
        private String giftName;
        private int giftTime;
        private int historyBeanNum;
        /**
         * id and giftId are separate ints, each stored as given, and no code here links one to the
         * other.
         */
        private int id;

        /**
         * multiple and repeatNum are separate ints. No product or total is computed from them in
         * this class, so any combined amount is left to the caller.
         */
        private int multiple;
        private int repeatNum;
        /**
         * getRichText returns the same list reference that setRichText stored, so an edit made
         * through either one is seen by both.
         */
        private List<RichMessage> richText;
        private int rocketExpire;
        /**
         * room2_score and room_score are two independent int scores, and each setter overwrites
         * only its own field.
         */
        private int room2_score;

        private int room_score;
        private int sendGiftSort;
        private int show;
        private int sort;
        private int supergift;

        /**
         * svgaurl is a String kept as given, with no format check, and it is null until set.
         */
        private String svgaurl;
        private RoomBox treasure;
        private int winCoin;
        /**
         * Its accessors are spelled get_num and set_num to match this field name as it stands.
         */
        private int _num;

        public int getCoin() {
            return coin;
        }

        public int getEffect() {
            return effect;
        }

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftTime() {
            return giftTime;
        }

        public int getHistoryBeanNum() {
            return historyBeanNum;
        }

        public int getId() {
            return id;
        }

        public int getMultiple() {
            return multiple;
        }

        public int getRepeatNum() {
            return repeatNum;
        }

        public List<RichMessage> getRichText() {
            return richText;
        }

        public int getRocketExpire() {
            return rocketExpire;
        }

        public int getRoom2_score() {
            return room2_score;
        }

        public int getRoom_score() {
            return room_score;
        }

        public int getSendGiftSort() {
            return sendGiftSort;
        }

        public int getShow() {
            return show;
        }

        public int getSort() {
            return sort;
        }

        public int getSupergift() {
            return supergift;
        }

        public String getSvgaurl() {
            return svgaurl;
        }

        public RoomBox getTreasure() {
            return treasure;
        }

        public int getWinCoin() {
            return winCoin;
        }

        public int get_num() {
            return _num;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftTime(int giftTime) {
            this.giftTime = giftTime;
        }

        public void setHistoryBeanNum(int historyBeanNum) {
            this.historyBeanNum = historyBeanNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public void setRepeatNum(int repeatNum) {
            this.repeatNum = repeatNum;
        }

        public void setRichText(List<RichMessage> richText) {
            this.richText = richText;
        }

        public void setRocketExpire(int rocketExpire) {
            this.rocketExpire = rocketExpire;
        }

        public void setRoom2_score(int room2_score) {
            this.room2_score = room2_score;
        }

        public void setRoom_score(int room_score) {
            this.room_score = room_score;
        }

        public void setSendGiftSort(int sendGiftSort) {
            this.sendGiftSort = sendGiftSort;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSupergift(int supergift) {
            this.supergift = supergift;
        }

        public void setSvgaurl(String svgaurl) {
            this.svgaurl = svgaurl;
        }

        public void setTreasure(RoomBox treasure) {
            this.treasure = treasure;
        }

        public void setWinCoin(int winCoin) {
            this.winCoin = winCoin;
        }

        public void set_num(int num) {
            this._num = num;
        }
    }
}
