/*
 * Carries a list of PushLive entries wrapped in PushLiveList, read as getData().getList(). Each
 * PushLive keeps an appface string, a level, a nickname, a status and a uid, passed through
 * unchanged. Both nested classes are inner, so direct construction needs a PushLiveListResponse
 * instance.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class PushLiveListResponse extends BaseResponse {


    private PushLiveList data;

    public PushLiveList getData() {
        return data;
    }

    public void setData(PushLiveList data) {
        this.data = data;
    }

    public class PushLiveList {
        /**
         * getList returns this same list object, and it stays null until setList is called.
         */
        private List<PushLive> list;

        public List<PushLive> getList() {
            return list;
        }

        public void setList(List<PushLive> list) {
            this.list = list;
        }
    }

    public class PushLive {
        private String appface;
        private int level;
        private String nickname;
        /**
         * status reads 0 when never set, so an explicit 0 cannot be told apart from a missing
         * value.
         */
        private int status;
        private int uid;

        public String getAppface() {
            return appface;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

}
