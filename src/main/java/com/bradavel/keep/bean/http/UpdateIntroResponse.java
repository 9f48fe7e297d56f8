/*
 * Wraps one UpdateIntro as data, holding two int fields, realpersoncomplete and realpersonverify,
 * with no logic.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class UpdateIntroResponse extends BaseResponse {

    private UpdateIntro data;

    public UpdateIntro getData() {
        return data;
    }

    public void setData(UpdateIntro data) {
        this.data = data;
    }

    public class UpdateIntro {

        /**
         * Both ints read 0 when never set, so an absent value and a real 0 cannot be told apart.
         */
        private int realpersoncomplete;
        private int realpersonverify;

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }
    }
}
