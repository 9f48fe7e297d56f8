/*
 * Holds a reply whose data wraps one SecretFriend, which carries a list of SecretFriendBean rows.
 * Callers read it as getData().getSecretFriendBeanList() and must check both steps for null,
 * because no field is set by default.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class SecretFriendsRespone extends BaseResponse {
    private SecretFriend data;

    public SecretFriend getData() {
        return data;
    }

    public void setData(SecretFriend data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so an instance made outside this response needs an enclosing
     * object, as in response.new SecretFriend(). Its accessor names do not match the field name
     * list.
     */
    public class SecretFriend {
        private List<SecretFriendBean> list;

        public List<SecretFriendBean> getSecretFriendBeanList() {
            return list;
        }

        public void setSecretFriendBeanList(List<SecretFriendBean> list) {
            this.list = list;
        }
    }
    /**
     * Each row's fields are public and also have accessors, so code can read or write them either
     * way with the same effect. is_top and level are plain ints that read 0 when never set.
     */
    public class SecretFriendBean{

        public String appface;
        public int is_top;
        public int level;
        public String subcontent;
        public String title;
        public String uid;
        public String getAppface() {
            return appface;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getLevel() {
            return level;
        }

        public String getSubcontent() {
            return subcontent;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setSubcontent(String subcontent) {
            this.subcontent = subcontent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

    }
}
