/*
 * Wraps a set of Friends as data. StudyFriends keeps a count and the list as separate fields, so
 * count need not equal list.size().
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.Friends;

import app.net.response.BaseResponse;

import java.util.List;

public class StudyFriendsResponse extends BaseResponse {
    private StudyFriends data;

    public StudyFriends getData() {
        return data;
    }

    public void setData(StudyFriends data) {
        this.data = data;
    }

    /**
     * Inner class, so creating one needs an enclosing StudyFriendsResponse.
     */
    public class StudyFriends {
        private int count;
        private List<Friends> list;

        public int getCount() {
            return count;
        }

        public List<Friends> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<Friends> list) {
            this.list = list;
        }

    }
}
