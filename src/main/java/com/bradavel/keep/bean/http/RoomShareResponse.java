/*
 * Wraps one RoomShare in data, which holds two Strings and a nested RoomShareCfg of four Strings.
 * Both are non-static inner classes of the response, so creating either needs an enclosing
 * RoomShareResponse.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class RoomShareResponse extends BaseResponse {

    private RoomShare data;

    public RoomShare getData() {
        return data;
    }

    public void setData(RoomShare data) {
        this.data = data;
    }

    public class RoomShare {

        private String details;

        /**
         * Null until setShareCfg runs, so reading content, icon, img or title through it needs a
         * null check.
         */
        private RoomShareCfg shareCfg;

        private String shareUrl;

        public String getDetails() {
            return details;
        }

        /**
         * Returns the stored object itself, so changes made through it show in this RoomShare.
         */
        public RoomShareCfg getShareCfg() {
            return shareCfg;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setShareCfg(RoomShareCfg shareCfg) {
            this.shareCfg = shareCfg;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

    }

    /**
     * Declared beside RoomShare rather than inside it, and reached in this file only through
     * RoomShare's shareCfg field.
     */
    public class RoomShareCfg {

        private String content;
        private String icon;
        private String img;
        private String title;

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
