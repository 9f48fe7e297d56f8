/*
 * data wraps a Translation whose output is the translated text. Either level may be null, so check
 * both before reading output.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * A translated text.
 */
public class TranslateResponse extends BaseResponse {
    private Translation data;

    public Translation getData() {
        return data;
    }

    public static class Translation {
        private String output;

        public String getOutput() {
            return output;
        }
    }
}
