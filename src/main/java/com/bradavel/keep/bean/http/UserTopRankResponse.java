/*
 * Carries a BaseResponse whose payload is a UserTopRank holding one list of UserInfo entries.
 * Callers go through getData() and then getWeekList(), and either call returns null until its
 * setter has run.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.UserInfo;

import app.net.response.BaseResponse;

import java.util.List;

public class UserTopRankResponse extends BaseResponse {
    private UserTopRank data;
    public UserTopRank getData() {
        return data;
    }

    public void setData(UserTopRank data) {
        this.data = data;
    }
    
    public class UserTopRank {
        private List<UserInfo> weekList;

        public List<UserInfo> getWeekList() {
            return weekList;
        }

        public void setWeekList(List<UserInfo> weekList) {
            this.weekList = weekList;
        }
    }
}
