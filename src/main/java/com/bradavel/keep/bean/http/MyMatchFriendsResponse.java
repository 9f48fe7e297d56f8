/*
 * Declares only RemarkNameBean, which pairs a friend's uid with the remark name. It is
 * Serializable and mutable, and its uid is a String, unlike the int uids held elsewhere in the
 * app's beans.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.io.Serializable;

/**
 * The user's friends; each remark is the name the user gave a friend.
 */
public class MyMatchFriendsResponse extends BaseResponse {

    public static class RemarkNameBean implements Serializable {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
