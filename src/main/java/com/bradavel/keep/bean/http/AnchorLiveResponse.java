/*
 * Response wrapper whose data holds the details of one live room: string identifiers and
 * addresses, plus a ChatRoom and a RoomHonor object. The outer class only stores and returns that
 * payload.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.RoomHonor;
import com.bradavel.keep.bean.chatroom.ChatRoom;

import app.net.response.BaseResponse;

public class AnchorLiveResponse extends BaseResponse {
    private AnchorLive data;

    public AnchorLive getData() {
        return data;
    }

    public void setData(AnchorLive data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so instances need an enclosing AnchorLiveResponse. The strings
     * default to null, and the ChatRoom and RoomHonor fields stay null unless their setters are
     * called.
     */
    public class AnchorLive {
        private String appface;
        private String nickname;
        private String roomid;
        /**
         * roomid and roomtoken are both Strings here, while AnchorStateResponse keeps its roomid
         * as an int, so code that moves a room id between the two must convert it.
         */
        private String roomtoken;
        private String rtmp;
        private String ag_key;
        private ChatRoom chatRoom;//聊天室信息
        private RoomHonor honor;//房间内奖励

        public String getAg_key() {
            return ag_key;
        }

        public String getAppface() {
            return appface;
        }

        public ChatRoom getChatRoom() {
            return chatRoom;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getRoomtoken() {
            return roomtoken;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setAg_key(String ag_key) {
            this.ag_key = ag_key;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setChatRoom(ChatRoom chatRoom) {
            this.chatRoom = chatRoom;
        }

        public void setHonor(RoomHonor honor) {
            this.honor = honor;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setRoomtoken(String roomtoken) {
            this.roomtoken = roomtoken;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }
    }
}
