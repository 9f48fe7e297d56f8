/*
 * Response whose data carries two integer fields, realpersoncomplete and realpersonverify, which
 * callers read through getData and then the GreetData getters.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.io.Serializable;

/**
 * Description 打招呼Response
 */
public class GreetResponse extends BaseResponse {
    private GreetData data;

    public GreetData getData() {
        return data;
    }

    public void setData(GreetData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each GreetData instance is tied to an enclosing GreetResponse;
     * both int fields read 0 until their setters are called.
     */
    public class GreetData implements Serializable {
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
