/*
 * The area comes nested in a DataBean under data, which stays null unless filled in. All three
 * fields are read-only here.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * The user's default area: its code, its name and whether it may still be changed (1 yes).
 */
public class DefaultLocationResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * location is the area's code, and location_name is the text that is shown.
         */
        private String location;
        private String location_name;
        /**
         * This is kept as the server's int, not as a boolean.
         */
        private int can_modify;

        public String getLocation() {
            return location;
        }

        public String getLocation_name() {
            return location_name;
        }

        public int getCan_modify() {
            return can_modify;
        }
    }
}
