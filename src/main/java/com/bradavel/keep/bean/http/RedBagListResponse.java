/*
 * Carries a list of RedBag entries in data; each entry is a flat record of five int and three
 * String fields, with nothing beyond plain getters and setters.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class RedBagListResponse extends BaseResponse {

    /**
     * Null until set; the same list object is returned, so callers that modify it change this
     * response.
     */
    private List<RedBag> data;

    public List<RedBag> getData() {
        return data;
    }

    public void setData(List<RedBag> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each RedBag holds a reference to an enclosing
     * RedBagListResponse and must be created through one.
     */
    public class RedBag {

        private String appface;
        /**
         * countdown, snatched and the other int fields read 0 when never set, which callers cannot
         * tell apart from a real 0.
         */
        private int countdown;
        private int id;
        private String nickname;
        private int snatched;
        private int taskid;
        private String tasktitle;
        private String title;

        public String getAppface() {
            return appface;
        }

        public int getCountdown() {
            return countdown;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSnatched() {
            return snatched;
        }

        public int getTaskid() {
            return taskid;
        }

        public String getTasktitle() {
            return tasktitle;
        }

        public String getTitle() {
            return title;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSnatched(int snatched) {
            this.snatched = snatched;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTasktitle(String tasktitle) {
            this.tasktitle = tasktitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
