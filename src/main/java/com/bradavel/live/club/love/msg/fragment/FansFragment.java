/*
 * Plugs the fans list into ContactFragment by filling its hooks: the endpoint path, the response
 * class to parse into, and how to take the list, each user's uid and display fields out of
 * FansFriends. FollowFragment fills the same hooks for the follow list.
 */
package com.bradavel.live.club.love.msg.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.keep.bean.FansFriends;
import com.bradavel.keep.bean.http.FansFriendsResponse;
import com.bradavel.live.club.love.http.api.ApiUrls;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * The users who follow the signed-in user.
 */
public class FansFragment extends ContactFragment<FansFriends> {

    @Override
    protected String path() {
        return ApiUrls.FANS_LIST;
    }

    @Override
    protected Class<? extends BaseResponse> responseClass() {
        return FansFriendsResponse.class;
    }

    @Override
    protected List<FansFriends> usersOf(BaseResponse response) {
        // The cast holds only because responseClass names FansFriendsResponse, so changing one
        // without the other throws ClassCastException here. A response with no data object gives
        // null, not an empty list.
        FansFriendsResponse.FandFriendsBean data = ((FansFriendsResponse) response).getData();
        return data == null ? null : data.getFans_list();
    }

    @Override
    protected String uid(FansFriends user) {
        return user.getUid();
    }

    @Override
    protected void bind(FansFriends user, ImageView avatar, TextView nickname, TextView age, TextView sign) {
        bindUser(user.getAppface(), user.getNickname(), user.getSex(), user.getAge(), user.getIntro(), avatar, nickname, age, sign);
    }
}
