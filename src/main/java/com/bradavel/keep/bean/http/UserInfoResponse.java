/*
 * Wraps one UserInfoData as data, holding a UserInfo record, int counts for fans, follows, rank
 * and videos, and a list of UserInfo.RankUserInfo.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.UserInfo;

import app.net.response.BaseResponse;

import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse {
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    public class UserInfoData {
        /**
         * The counts are ints that read 0 when never set. The getters use this., which reads the
         * same field as the bare name would.
         */
        private int fans_num;
        private int follow_num;
        /**
         * rank_num is a separate int from rank_userinfo, so it need not match that list's size.
         */
        private int rank_num;
        private ArrayList<UserInfo.RankUserInfo> rank_userinfo;
        /**
         * getUserinfo may return null, so check it before reading its fields.
         */
        private UserInfo userinfo;
        private int video_num;

        public int getFans_num() {
            return this.fans_num;
        }

        public int getFollow_num() {
            return this.follow_num;
        }

        public int getRank_num() {
            return this.rank_num;
        }

        public UserInfo getUserinfo() {
            return this.userinfo;
        }

        public int getVideo_num() {
            return this.video_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public void setRank_num(int rank_num) {
            this.rank_num = rank_num;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }

        public void setVideo_num(int video_num) {
            this.video_num = video_num;
        }
    }
}
