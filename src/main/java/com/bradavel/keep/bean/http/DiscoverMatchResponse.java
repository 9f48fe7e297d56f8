/*
 * Models a paged list of discover entries inside a BaseResponse: the response holds one
 * DiscoverData, which carries a page number and a list of DiscoverBean entries, each a flat set of
 * per-entry fields. Unlike the non-static holders in the neighbouring responses, both nested
 * classes here are static, so they can be created without an enclosing response instance. Getters
 * return the stored list reference rather than a copy, so changes made through it reach the bean.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class DiscoverMatchResponse extends BaseResponse{
    /**
     * Page container; page stays 0 and list stays null until they are set.
     */
    public static class DiscoverData {

        private List<DiscoverBean> list;
        /**
         * Plain int; nothing here ties it to the size or position of list.
         */
        private int page;

        /**
         * One entry of the list; int fields default to 0 and String fields to null when never set.
         */
        public static class DiscoverBean {

            private String appface;
            private String area;
            private String chartRoom_id;
            private String img_area;
            private String nick_name;
            private String online_tips;
            /**
             * online_type and online_tips are stored separately; nothing in this class keeps them
             * consistent with each other.
             */
            private int online_type;

            private int paring;
            /**
             * price is held as text, so any arithmetic on it needs parsing by the caller.
             */
            private String price;
            private String room_id;
            /**
             * uid is an int while room_id and chartRoom_id are Strings; compare each with the
             * matching type.
             */
            private int uid;
            private int user_age;
            private String webp_url;

            public String getAppface() {
                return appface;
            }

            public String getArea() {
                return area;
            }

            public String getChartRoom_id() {
                return chartRoom_id;
            }

            public String getImg_area() {
                return img_area;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getOnline_tips() {
                return online_tips;
            }

            public int getOnline_type() {
                return online_type;
            }

            public int getParing() {
                return paring;
            }

            public String getPrice() {
                return price;
            }

            public String getRoom_id() {
                return room_id;
            }

            public int getUid() {
                return uid;
            }

            public int getUser_age() {
                return user_age;
            }

            public String getWebp_url() {
                return webp_url;
            }

            public void setAppface(String appface) {
                this.appface = appface;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setChartRoom_id(String chartRoom_id) {
                this.chartRoom_id = chartRoom_id;
            }

            public void setImg_area(String img_area) {
                this.img_area = img_area;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setOnline_tips(String online_tips) {
                this.online_tips = online_tips;
            }

            public void setOnline_type(int online_type) {
                this.online_type = online_type;
            }

            public void setParing(int paring) {
                this.paring = paring;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUser_age(int user_age) {
                this.user_age = user_age;
            }

            public void setWebp_url(String webp_url) {
                this.webp_url = webp_url;
            }
        }

        public List<DiscoverBean> getList() {
            return list;
        }

        public int getPage() {
            return page;
        }

        /**
         * Stores the caller's list reference itself, so later edits to that list show through
         * getList.
         */
        public void setList(List<DiscoverBean> list) {
            this.list = list;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    private DiscoverData data;

    public DiscoverData getData() {
        return data;
    }

    public void setData(DiscoverData data) {
        this.data = data;
    }
}
