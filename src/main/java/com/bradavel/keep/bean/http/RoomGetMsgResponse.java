/*
 * Carries a list of RoomGetMsg entries in data; each entry pairs a few top-level fields (attach,
 * custom, fuid, msgid) with an ext object of type RoomGetMsgExt that holds many more.
 * RoomGetMsgExt can in turn hold a treasure of the package-level RoomBox type and a list of
 * RichMessage items in richText. Both entry types are non-static inner classes, so each instance
 * needs an enclosing RoomGetMsgResponse. No method here does more than store or return a field.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.RichMessage;
import com.bradavel.keep.bean.RoomBox;

import app.net.response.BaseResponse;

import java.util.List;

public class RoomGetMsgResponse extends BaseResponse {

    /**
     * Null until setData runs; the list is returned by reference, not copied.
     */
    private List<RoomGetMsg> data;

    public List<RoomGetMsg> getData() {
        return data;
    }

    public void setData(List<RoomGetMsg> data) {
        this.data = data;
    }

    public class RoomGetMsg {

        private String attach;

        private int custom;

        /**
         * The nested RoomGetMsgExt is null when never set, so reading its fields needs a null
         * check first.
         */
        private RoomGetMsgExt ext;

        /**
         * fuid is a String, unlike the int uid in RealName and Search, so comparing it with those
         * needs an explicit conversion.
         */
        private String fuid;

        /**
         * A long, so message ids beyond the int range fit; narrowing it to int would drop the high
         * bits.
         */
        private long msgid;

        public String getAttach() {
            return attach;
        }

        public int getCustom() {
            return custom;
        }

        public RoomGetMsgExt getExt() {
            return ext;
        }

        public String getFuid() {
            return fuid;
        }

        public long getMsgid() {
            return msgid;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public void setCustom(int custom) {
            this.custom = custom;
        }

        public void setExt(RoomGetMsgExt ext) {
            this.ext = ext;
        }

        public void setFuid(String fuid) {
            this.fuid = fuid;
        }

        public void setMsgid(long msgid) {
            this.msgid = msgid;
        }

    }

    /**
     * Declared beside RoomGetMsg rather than inside it, so an instance is made as response.new
     * RoomGetMsgExt() and is reached from a message only through its ext field.
     */
    public class RoomGetMsgExt {

        private String appface;
        /**
         * Every int field in this class defaults to 0, so a 0 read back cannot be told apart from
         * a field that was never set.
         */
        private int costlevel;
        private int ctype;
        /**
         * This String field shadows the outer response's List data inside this class, and the
         * getData and setData below hide the outer accessors for unqualified calls here; code in
         * this class must write RoomGetMsgResponse.this.data or RoomGetMsgResponse.this.getData()
         * to reach the list.
         */
        private String data;
        private int effect;
        private int giftId;
        private String giftName;
        private int giftNum;
        private int giftTime;
        private int historyBeanNum;
        private String honor;
        private int level;
        private int multiple;
        private int mystery;
        private String nickname;
        private int rcostlevel;
        private int realLike;
        /**
         * repeatNum and repetNum are two separate fields with their own accessors; setting one
         * leaves the other unchanged, so code must read the one it means.
         */
        private int repeatNum;
        private int repetNum;
        private int rocketExpire;
        private int room2_score;
        private int room_score;
        /**
         * roomid and uid are held as Strings, unlike the int uid in RealName and Search, so mixing
         * them with int ids needs a parse.
         */
        private String roomid;
        private int score;
        private int sex;
        private int show;
        private int sort;
        private int super_dan;
        private int supergift;
        private String svgaurl;
        private int type;
        private String uid;
        private int winCoin;
        /**
         * This is com.bradavel.keep.bean.RoomBox, not RoomBoxResponse.RoomBox, despite the same
         * simple name.
         */
        private RoomBox treasure;
        /**
         * Package-private, so code in com.bradavel.keep.bean.http can read or replace richText
         * directly without going through getRichText or setRichText.
         */
        List<RichMessage> richText;

        public String getAppface() {
            return appface;
        }

        public int getCostlevel() {
            return costlevel;
        }

        public int getCtype() {
            return ctype;
        }

        public String getData() {
            return data;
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

        public int getGiftNum() {
            return giftNum;
        }

        public int getGiftTime() {
            return giftTime;
        }

        public int getHistoryBeanNum() {
            return historyBeanNum;
        }

        public String getHonor() {
            return honor;
        }

        public int getLevel() {
            return level;
        }

        public int getMultiple() {
            return multiple;
        }

        public int getMystery() {
            return mystery;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRcostlevel() {
            return rcostlevel;
        }

        public int getRealLike() {
            return realLike;
        }

        public int getRepeatNum() {
            return repeatNum;
        }

        public int getRepetNum() {
            return repetNum;
        }

        /**
         * Returns the stored list itself, so edits by the caller change this ext's richText.
         */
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

        public String getRoomid() {
            return roomid;
        }

        public int getScore() {
            return score;
        }

        public int getSex() {
            return sex;
        }

        public int getShow() {
            return show;
        }

        public int getSort() {
            return sort;
        }

        public int getSuper_dan() {
            return super_dan;
        }

        public int getSupergift() {
            return supergift;
        }

        public String getSvgaurl() {
            return svgaurl;
        }

        /**
         * Returns null until setTreasure runs, so callers reading a treasure from a message must
         * check for it.
         */
        public RoomBox getTreasure() {
            return treasure;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public int getWinCoin() {
            return winCoin;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setCostlevel(int costlevel) {
            this.costlevel = costlevel;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        /**
         * Sets only this ext's String data; it does not touch the response-level list of messages.
         */
        public void setData(String data) {
            this.data = data;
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

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setGiftTime(int giftTime) {
            this.giftTime = giftTime;
        }

        public void setHistoryBeanNum(int historyBeanNum) {
            this.historyBeanNum = historyBeanNum;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public void setMystery(int mystery) {
            this.mystery = mystery;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRcostlevel(int rcostlevel) {
            this.rcostlevel = rcostlevel;
        }

        public void setRealLike(int realLike) {
            this.realLike = realLike;
        }

        public void setRepeatNum(int repeatNum) {
            this.repeatNum = repeatNum;
        }

        public void setRepetNum(int repetNum) {
            this.repetNum = repetNum;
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

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSuper_dan(int super_dan) {
            this.super_dan = super_dan;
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

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWinCoin(int winCoin) {
            this.winCoin = winCoin;
        }


    }

}
