/*
 * Response wrapper whose data holds two Banner lists, home and live, plus an int named finish; the
 * outer class stores and returns the payload.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.Banner;

import app.net.response.BaseResponse;

import java.util.List;

public class BannerHttpResponse extends BaseResponse {
    private BannerData data;

    public BannerData getData() {
        return data;
    }

    public void setData(BannerData data) {
        this.data = data;
    }

    /**
     * Non-static inner class tied to an enclosing BannerHttpResponse. Both lists stay null until
     * set, and finish reads as 0 when never set.
     */
    public class BannerData {
        private int finish;
        private List<Banner> home;
        private List<Banner> live;

        public int getFinish() {
            return finish;
        }

        public List<Banner> getHome() {
            return home;
        }

        public List<Banner> getLive() {
            return live;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setHome(List<Banner> home) {
            this.home = home;
        }

        public void setLive(List<Banner> live) {
            this.live = live;
        }
    }
}
