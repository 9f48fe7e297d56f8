/*
 * Response whose data holds a HomePageVideo with two string fields, homepage_video and webp_img,
 * and three int fields. Callers reach them through getData, which returns null until setData is
 * called, so the payload must be checked before its getters are used.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.io.Serializable;

/**
 * Description 主页视频Response
 */
public class HomePageVideoResponse extends BaseResponse {
    private HomePageVideo data;

    /**
     * Returns the stored reference as is, so later changes through the setters are visible to any
     * holder of it.
     */
    public HomePageVideo getData() {
        return data;
    }

    public void setData(HomePageVideo data) {
        this.data = data;
    }

    /**
     * Non-static inner class bound to an enclosing HomePageVideoResponse; a string field never set
     * stays null and an int field stays 0.
     */
    public class HomePageVideo implements Serializable {
        private String homepage_video;
        private int realpersoncomplete;
        private int realpersonverify;
        private int status;
        private String webp_img;

        public String getHomepage_video() {
            return homepage_video;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public int getStatus() {
            return status;
        }

        public String getWebp_img() {
            return webp_img;
        }

        public void setHomepage_video(String homepage_video) {
            this.homepage_video = homepage_video;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWebp_img(String webp_img) {
            this.webp_img = webp_img;
        }
    }
}
