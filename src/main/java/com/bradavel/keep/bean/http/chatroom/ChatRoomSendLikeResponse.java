/*
 * Adds to BaseResponse a payload that extends RoomUserBean and adds one int, realLike, which reads
 * 0 until setRealLike stores a value.
 */
package com.bradavel.keep.bean.http.chatroom;

import com.bradavel.keep.bean.RoomUserBean;

import app.net.response.BaseResponse;

public class ChatRoomSendLikeResponse extends BaseResponse {

    private ChatRoomSendLikeData data;

    public ChatRoomSendLikeData getData() {
        return data;
    }

    public void setData(ChatRoomSendLikeData data) {
        this.data = data;
    }

    /**
     * ChatRoomSendLikeData is a non-static inner class, so each instance is bound to an enclosing
     * ChatRoomSendLikeResponse.
     */
    public class ChatRoomSendLikeData extends RoomUserBean{
        private int realLike;

        public int getRealLike() {
            return realLike;
        }

        public void setRealLike(int realLike) {
            this.realLike = realLike;
        }
    }

}
