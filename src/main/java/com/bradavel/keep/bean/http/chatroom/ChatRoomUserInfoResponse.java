/*
 * Holds a chat room user-info reply as a tree of plain objects. The outer response adds one
 * ChatRoomUserInfo, which in turn points at StreamInfo, WheelSurfBao and EffectRank instances and
 * at lists of other beans. No method computes anything: each getter returns its field and each
 * setter overwrites it, with no validation, copying or null checks. The nested classes are inner
 * (non-static) classes, so code building one by hand needs an enclosing ChatRoomUserInfoResponse,
 * as in response.new StreamInfo(). Until set, int fields read 0 and object, String and List fields
 * read null.
 */
package com.bradavel.keep.bean.http.chatroom;

import com.bradavel.keep.bean.Event;
import com.bradavel.keep.bean.RedBagMsg;
import com.bradavel.keep.bean.RoomBox;
import com.bradavel.keep.bean.RoomHistoryTextMsg;
import com.bradavel.keep.bean.RoomHonor;
import com.bradavel.keep.bean.RoomPKInfo;
import com.bradavel.keep.bean.RoomUserBean;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * Adds only the data field to what BaseResponse declares.
 */
public class ChatRoomUserInfoResponse extends BaseResponse {

    /**
     * Null until setData is called, so callers must check it before reaching into the room
     * details.
     */
    private ChatRoomUserInfo data;

    public ChatRoomUserInfo getData() {
        return data;
    }

    /**
     * Replaces the reference outright; the previous ChatRoomUserInfo is neither merged nor copied.
     */
    public void setData(ChatRoomUserInfo data) {
        this.data = data;
    }

    /**
     * Pairs a text with an integer status. Any int is accepted for status, and it reads 0 when
     * never set.
     */
    public class StreamInfo {
        private String content;
        private int status;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Groups a countdown, a gift id and a message. countdown is a plain int with no lower bound
     * enforced, so negative values are stored as given.
     */
    public class WheelSurfBao {

        private int countdown;
        private int giftid;
        private String msg;

        public int getCountdown() {
            return countdown;
        }

        public int getGiftid() {
            return giftid;
        }

        public String getMsg() {
            return msg;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Extends RoomUserBean, so an instance carries that class's inherited members as well as the
     * room fields below. Being an inner class, it also keeps a hidden reference to the
     * ChatRoomUserInfoResponse that created it.
     */
    public class ChatRoomUserInfo extends RoomUserBean {
        /**
         * Many int fields here, such as accountType, isMember, islive and likeFlag, are plain ints
         * rather than booleans or enums. No range is enforced on them, and an unset one reads 0.
         */
        private int accountType;
        /**
         * Stored and returned by reference, so adding to the list obtained from getAdmins changes
         * this object's state. The list may also be null.
         */
        private List<String> admins;
        private int appid;
        /**
         * This list is null, not empty, until set, so iterating it needs a null check first.
         */
        private List<RoomHistoryTextMsg> broad_msg;
        private int broadcast_err;
        private int car;
        private String car_svg;
        /**
         * Room identity appears in several forms with different types: chatRoomid and room_numid
         * are Strings, while roomid and numid are ints. Comparing one with another therefore needs
         * an explicit conversion.
         */
        private String chatRoomid;

        private int coin;
        private List<String> dayGirlGod;
        private int effect;
        /**
         * Points to the EffectRank inner class declared at the end of this file.
         */
        private EffectRank effectRank;
        private List<Event> event;
        private int firstPay;
        private int follow;
        private String from_msg;

        /**
         * historyBeanNum and historyLikeNum are ints, so values above Integer.MAX_VALUE
         * (2147483647) cannot be held here.
         */
        private int historyBeanNum;
        private int historyLikeNum;
        private int isMember;
        private int islive;
        private String levelBgColor;
        private int likeFlag;
        private int live_type;
        private String masterIcon;
        private String masterName;
        private String member;
        private int numid;
        /**
         * pkinfo, redbag and room_honor reuse shared bean types. redbag is typed as the nested
         * RedBagInfo class of RedBagMsg rather than RedBagMsg itself.
         */
        private RoomPKInfo pkinfo;
        private String pushMsg;
        private String pushStream;
        private String radiobg;
        private RedBagMsg.RedBagInfo redbag;
        private int rocketExpire;
        private RoomHonor room_honor;
        private String room_numid;
        private String roombg;
        private int roomid;
        private String roomname;
        private String royal_msg;
        private String sig;
        private int sort;
        /**
         * Refers to the StreamInfo inner class declared above and is null until set.
         */
        private StreamInfo streamInfo;

        /**
         * treasure and wheel_bao link to RoomBox items and to the WheelSurfBao inner class; both
         * are null until set.
         */
        private List<RoomBox> treasure;
        private WheelSurfBao wheel_bao;


        /**
         * Getters return the stored field directly with no defaulting, so a field never set yields
         * null for references and 0 for ints.
         */
        public int getAccountType() {
            return accountType;
        }

        public List<String> getAdmins() {
            return admins;
        }

        public int getAppid() {
            return appid;
        }

        public List<RoomHistoryTextMsg> getBroad_msg() {
            return broad_msg;
        }

        public int getBroadcast_err() {
            return broadcast_err;
        }

        public int getCar() {
            return car;
        }

        public String getCar_svg() {
            return car_svg;
        }

        public String getChatRoomid() {
            return chatRoomid;
        }

        public int getCoin() {
            return coin;
        }

        public List<String> getDayGirlGod() {
            return dayGirlGod;
        }

        public int getEffect() {
            return effect;
        }

        public EffectRank getEffectRank() {
            return effectRank;
        }

        public List<Event> getEvent() {
            return event;
        }

        public int getFirstPay() {
            return firstPay;
        }

        public int getFollow() {
            return follow;
        }

        public String getFrom_msg() {
            return from_msg;
        }

        public int getHistoryBeanNum() {
            return historyBeanNum;
        }

        public int getHistoryLikeNum() {
            return historyLikeNum;
        }

        public int getIsMember() {
            return isMember;
        }

        public int getIslive() {
            return islive;
        }

        public String getLevelBgColor() {
            return levelBgColor;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public int getLive_type() {
            return live_type;
        }

        public String getMasterIcon() {
            return masterIcon;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getMember() {
            return member;
        }

        public int getNumid() {
            return numid;
        }

        public RoomPKInfo getPkinfo() {
            return pkinfo;
        }

        public String getPushMsg() {
            return pushMsg;
        }

        public String getPushStream() {
            return pushStream;
        }

        public String getRadiobg() {
            return radiobg;
        }

        public RedBagMsg.RedBagInfo getRedbag() {
            return redbag;
        }

        public int getRocketExpire() {
            return rocketExpire;
        }

        public RoomHonor getRoom_honor() {
            return room_honor;
        }

        public String getRoom_numid() {
            return room_numid;
        }

        public String getRoombg() {
            return roombg;
        }

        public int getRoomid() {
            return roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getRoyal_msg() {
            return royal_msg;
        }

        public String getSig() {
            return sig;
        }

        public int getSort() {
            return sort;
        }

        public StreamInfo getStreamInfo() {
            return streamInfo;
        }

        public List<RoomBox> getTreasure() {
            return treasure;
        }

        public WheelSurfBao getWheel_bao() {
            return wheel_bao;
        }

        /**
         * Setters assign without validation or copying. Passing null clears a reference field, and
         * a list passed in stays shared with the caller.
         */
        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setAdmins(List<String> admins) {
            this.admins = admins;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public void setBroad_msg(List<RoomHistoryTextMsg> broad_msg) {
            this.broad_msg = broad_msg;
        }

        public void setBroadcast_err(int broadcast_err) {
            this.broadcast_err = broadcast_err;
        }

        public void setCar(int car) {
            this.car = car;
        }

        public void setCar_svg(String car_svg) {
            this.car_svg = car_svg;
        }

        public void setChatRoomid(String chatRoomid) {
            this.chatRoomid = chatRoomid;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setDayGirlGod(List<String> dayGirlGod) {
            this.dayGirlGod = dayGirlGod;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public void setEffectRank(EffectRank effectRank) {
            this.effectRank = effectRank;
        }

        public void setEvent(List<Event> event) {
            this.event = event;
        }

        public void setFirstPay(int firstPay) {
            this.firstPay = firstPay;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setFrom_msg(String from_msg) {
            this.from_msg = from_msg;
        }

        public void setHistoryBeanNum(int historyBeanNum) {
            this.historyBeanNum = historyBeanNum;
        }

        public void setHistoryLikeNum(int historyLikeNum) {
            this.historyLikeNum = historyLikeNum;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public void setIslive(int islive) {
            this.islive = islive;
        }

        public void setLevelBgColor(String levelBgColor) {
            this.levelBgColor = levelBgColor;
        }

        public void setLikeFlag(int likeFlag) {
            this.likeFlag = likeFlag;
        }

        public void setLive_type(int live_type) {
            this.live_type = live_type;
        }

        public void setMasterIcon(String masterIcon) {
            this.masterIcon = masterIcon;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public void setNumid(int numid) {
            this.numid = numid;
        }

        public void setPkinfo(RoomPKInfo pkinfo) {
            this.pkinfo = pkinfo;
        }

        public void setPushMsg(String pushMsg) {
            this.pushMsg = pushMsg;
        }

        public void setPushStream(String pushStream) {
            this.pushStream = pushStream;
        }

        public void setRadiobg(String radiobg) {
            this.radiobg = radiobg;
        }

        public void setRedbag(RedBagMsg.RedBagInfo redbag) {
            this.redbag = redbag;
        }

        public void setRocketExpire(int rocketExpire) {
            this.rocketExpire = rocketExpire;
        }

        public void setRoom_honor(RoomHonor room_honor) {
            this.room_honor = room_honor;
        }

        public void setRoom_numid(String room_numid) {
            this.room_numid = room_numid;
        }

        public void setRoombg(String roombg) {
            this.roombg = roombg;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public void setRoyal_msg(String royal_msg) {
            this.royal_msg = royal_msg;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStreamInfo(StreamInfo streamInfo) {
            this.streamInfo = streamInfo;
        }

        public void setTreasure(List<RoomBox> treasure) {
            this.treasure = treasure;
        }

        public void setWheel_bao(WheelSurfBao wheel_bao) {
            this.wheel_bao = wheel_bao;
        }
    }

    /**
     * Holds a background type code, a rank and a tips string for ChatRoomUserInfo.effectRank. rank
     * has no bounds check, and an unset rank returns 0.
     */
    public class EffectRank {

        /**
         * bgType is an int code, not an enum, so any value is stored and callers decide how to
         * read it.
         */
        private int bgType;
        private int rank;
        private String tips;

        public int getBgType() {
            return bgType;
        }

        public int getRank() {
            return rank;
        }

        public String getTips() {
            return tips;
        }

        public void setBgType(int bgType) {
            this.bgType = bgType;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

}
