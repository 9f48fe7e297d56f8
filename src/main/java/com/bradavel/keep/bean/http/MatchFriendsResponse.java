/*
 * Extends BaseResponse with a data list of MatchFriends; the list is null until setData runs, and
 * getData returns it uncopied.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.MatchFriends;

import app.net.response.BaseResponse;

import java.util.List;

public class MatchFriendsResponse extends BaseResponse {

    private List<MatchFriends> data;

    public List<MatchFriends> getData() {
        return data;
    }

    public void setData(List<MatchFriends> data) {
        this.data = data;
    }
}
