/*
 * Unlike most responses here, data is a plain String rather than a wrapper object.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * The answer to a file upload: data is the uploaded file's URL.
 */
public class UploadFileResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
