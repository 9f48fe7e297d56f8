/*
 * A plain holder with one setter and one getter per field and no constructor arguments, so tag,
 * params and handler stay null until set. It keeps the references it is given and copies nothing.
 */
package app.net.response;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * A request held back by HttpManager until the device token is known.
 */
public class RequestHolder {

    private String tag;
    private RequestParams params;
    private AsyncHttpResponseHandler responseHandler;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public AsyncHttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
