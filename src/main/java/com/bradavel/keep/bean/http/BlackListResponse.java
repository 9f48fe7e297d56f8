/*
 * Response wrapper whose data holds two separate lists of Friends, blacklist and mutelist, each
 * stored and returned as the same list object.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.Friends;

import app.net.response.BaseResponse;

import java.util.List;

public class BlackListResponse extends BaseResponse {
    private BlackListData data;

    public BlackListData getData() {
        return data;
    }

    public void setData(BlackListData data) {
        this.data = data;
    }

    /**
     * The two lists are independent: nothing here keeps a Friends entry out of both, and either
     * list is null until its setter runs.
     */
    public class BlackListData {
        private List<Friends> blacklist;
        private List<Friends> mutelist;

        public List<Friends> getBlacklist() {
            return blacklist;
        }

        public List<Friends> getMutelist() {
            return mutelist;
        }

        public void setBlacklist(List<Friends> blacklist) {
            this.blacklist = blacklist;
        }

        public void setMutelist(List<Friends> mutelist) {
            this.mutelist = mutelist;
        }
    }
}
