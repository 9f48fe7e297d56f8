/*
 * Plugs the follow list into ContactFragment with the same hooks as FansFragment, but with the
 * follow endpoint, FollowFriendsResponse and its follow_list.
 */
package com.bradavel.live.club.love.msg.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.keep.bean.FollowFriends;
import com.bradavel.keep.bean.http.FollowFriendsResponse;
import com.bradavel.live.club.love.http.api.ApiUrls;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * The users the signed-in user follows.
 */
public class FollowFragment extends ContactFragment<FollowFriends> {

    @Override
    protected String path() {
        return ApiUrls.FOLLOW_LIST;
    }

    @Override
    protected Class<? extends BaseResponse> responseClass() {
        return FollowFriendsResponse.class;
    }

    @Override
    protected List<FollowFriends> usersOf(BaseResponse response) {
        // Relies on responseClass returning FollowFriendsResponse, or the cast throws. A response
        // without data gives null, not an empty list.
        FollowFriendsResponse.FollowFriendsBean data = ((FollowFriendsResponse) response).getData();
        return data == null ? null : data.getFollow_list();
    }

    @Override
    protected String uid(FollowFriends user) {
        return user.getUid();
    }

    @Override
    protected void bind(FollowFriends user, ImageView avatar, TextView nickname, TextView age, TextView sign) {
        // The argument order must match bindUser's parameters: face, nickname, sex, age and intro,
        // then the four views.
        bindUser(user.getAppface(), user.getNickname(), user.getSex(), user.getAge(), user.getIntro(), avatar, nickname, age, sign);
    }
}
