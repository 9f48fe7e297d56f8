/*
 * Wraps a single list of FansFriends items in a BaseResponse through the FandFriendsBean holder;
 * data and fans_list stay null until set, and the getters hand back the stored references without
 * copying.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.FansFriends;

import app.net.response.BaseResponse;

import java.util.List;

public class FansFriendsResponse extends BaseResponse {
    private FandFriendsBean data;

    public FandFriendsBean getData() {
        return data;
    }

    public void setData(FandFriendsBean data) {
        this.data = data;
    }

    public class FandFriendsBean{
        private List<FansFriends> fans_list;

        public List<FansFriends> getFans_list() {
            return fans_list;
        }

        public void setFans_list(List<FansFriends> fans_list) {
            this.fans_list = fans_list;
        }
    }
}
