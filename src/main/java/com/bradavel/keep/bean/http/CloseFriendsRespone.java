/*
 * Response wrapper whose data holds a single list of CloseFriends entries.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.CloseFriends;

import app.net.response.BaseResponse;

import java.util.List;

public class CloseFriendsRespone extends BaseResponse {
    private CloseFriendsBean data;

    public CloseFriendsBean getData() {
        return data;
    }

    public void setData(CloseFriendsBean data) {
        this.data = data;
    }

    public class CloseFriendsBean {
        private List<CloseFriends> list;

        /**
         * The accessors expose the field list under the name closeFriendsList, so code that works
         * from field names and code that works from accessor names see different names for the
         * same list.
         */
        public List<CloseFriends> getCloseFriendsList() {
            return list;
        }

        public void setCloseFriendsList(List<CloseFriends> list) {
            this.list = list;
        }
    }
}
