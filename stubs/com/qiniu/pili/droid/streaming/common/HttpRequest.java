// Stand-in for com.qiniu.pili.droid.streaming.common.HttpRequest of the Qiniu streaming SDK: the
// request its log and quality reports go out with. There is no report server here, so nothing is
// sent and execute answers null, which the callers take as not sent.
package com.qiniu.pili.droid.streaming.common;

public class HttpRequest {

    private final String method;
    private final String url;
    private final String body;
    private String contentType;

    public HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String execute(boolean gzip) {
        Logger.DEFAULT.i("HttpRequest", "not sent: " + method + " " + url);
        return null;
    }
}
