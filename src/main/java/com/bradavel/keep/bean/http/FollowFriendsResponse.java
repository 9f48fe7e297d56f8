/*
 * Wraps a single list of FollowFriends items in a BaseResponse through the non-static
 * FollowFriendsBean holder; both data and follow_list are null until set, and the getters return
 * the stored references.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.FollowFriends;

import app.net.response.BaseResponse;

import java.util.List;

public class FollowFriendsResponse extends BaseResponse {
    private FollowFriendsBean data;

    public FollowFriendsBean getData() {
        return data;
    }

    public void setData(FollowFriendsBean data) {
        this.data = data;
    }

    public class FollowFriendsBean{
        private List<FollowFriends> follow_list;

        public List<FollowFriends> getFollow_list() {
            return follow_list;
        }

        public void setFollow_list(List<FollowFriends> follow_list) {
            this.follow_list = follow_list;
        }
    }
}
