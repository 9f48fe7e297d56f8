/*
 * Built as a chain: InvitationShare holds img, qrcode and shareUrl strings and a ShareCfg,
 * ShareCfg holds one ShareData under copy, and ShareData holds title, content, icon, img, showicon
 * and an int sys. A caller walks getData, getShareCfg and getCopy before reading any ShareData
 * field, and each link is null until its setter runs. All three nested classes are inner classes
 * of the response.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * Description 邀请分享Response
 */
public class InvitationShareResponse extends BaseResponse {
    private InvitationShare data;

    public InvitationShare getData() {
        return data;
    }

    public void setData(InvitationShare data) {
        this.data = data;
    }

    public class InvitationShare {
        private String img;
        private String qrcode;
        /**
         * Null until setShareCfg is called, so a call such as getShareCfg().getCopy() needs a null
         * check first to avoid a NullPointerException.
         */
        private ShareCfg shareCfg;
        private String shareUrl;

        public String getImg() {
            return img;
        }

        public String getQrcode() {
            return qrcode;
        }

        public ShareCfg getShareCfg() {
            return shareCfg;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setShareCfg(ShareCfg shareCfg) {
            this.shareCfg = shareCfg;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

    public class ShareCfg {
        /**
         * Single ShareData slot named copy; ShareCfg has no other field.
         */
        private ShareData copy;

        public ShareData getCopy() {
            return copy;
        }

        public void setCopy(ShareData copy) {
            this.copy = copy;
        }
    }

    public class ShareData {
        private String content;
        private String icon;
        private String img;
        private String showicon;
        /**
         * The only int field in ShareData, so it reads 0 when unset while the string fields read
         * null.
         */
        private int sys;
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

        public String getShowicon() {
            return showicon;
        }

        public int getSys() {
            return sys;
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

        public void setShowicon(String showicon) {
            this.showicon = showicon;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
