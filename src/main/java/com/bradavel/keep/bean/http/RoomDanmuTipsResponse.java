/*
 * Wraps a RoomDanmuTips in data whose single field, dan_tips, is a String; both data and dan_tips
 * stay null until their setters run.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class RoomDanmuTipsResponse extends BaseResponse {

    private RoomDanmuTips data;

    public RoomDanmuTips getData() {
        return data;
    }

    public void setData(RoomDanmuTips data) {
        this.data = data;
    }

    public class RoomDanmuTips {

        private String dan_tips;

        public String getDan_tips() {
            return dan_tips;
        }

        public void setDan_tips(String dan_tips) {
            this.dan_tips = dan_tips;
        }


    }

}
