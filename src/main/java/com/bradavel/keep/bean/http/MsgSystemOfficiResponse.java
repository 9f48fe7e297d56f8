/*
 * Adds no fields to BaseResponse and declares only the nested MsgSystem, which holds one official
 * message's category, title, link and value. All four fields are read-only.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * Official system messages; Navigator.handleSystemMessage opens what one points at.
 */
public class MsgSystemOfficiResponse extends BaseResponse {

    public static class MsgSystem {
        private int cat;
        private String title;
        private String url;
        private String value;

        public int getCat() {
            return cat;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }
    }
}
