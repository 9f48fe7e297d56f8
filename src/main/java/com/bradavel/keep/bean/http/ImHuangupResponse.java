package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * The server's answer to a call's cost request (SESSION_COST); only its result and message are read.
 */
public class ImHuangupResponse extends BaseResponse {
}
