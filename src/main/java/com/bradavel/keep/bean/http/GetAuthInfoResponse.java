/*
 * Holds one GetAuthInfo record inside a BaseResponse: an int state plus String fields for a sample
 * image and video, the submitted image and video, and a deny reason. Values are only stored and
 * returned; nothing checks that deny_reason is filled for any particular state.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class GetAuthInfoResponse extends BaseResponse {
    private GetAuthInfo data;

    public GetAuthInfo getData() {
        return data;
    }

    public void setData(GetAuthInfo data) {
        this.data = data;
    }

    public class GetAuthInfo{
        private String demo_img_url;
        private String demo_video_url;
        private String deny_reason;
        private String img_url;
        /**
         * state is a raw int with no defined range here; it reads 0 when never set, which cannot
         * be told apart from a sent 0.
         */
        private int state;
        private String video_url;

        public String getDemo_img_url() {
            return demo_img_url;
        }

        public String getDemo_video_url() {
            return demo_video_url;
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getState() {
            return state;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setDemo_img_url(String demo_img_url) {
            this.demo_img_url = demo_img_url;
        }

        public void setDemo_video_url(String demo_video_url) {
            this.demo_video_url = demo_video_url;
        }

        public void setDeny_reason(String deny_reason) {
            this.deny_reason = deny_reason;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
