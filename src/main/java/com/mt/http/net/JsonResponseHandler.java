/*
 * Turns HTTP replies into typed callbacks for subclasses that override onSuccess(BaseResponse),
 * onTSuccess or onFailure(Throwable). A JSON object reply is unwrapped from its ResponseInfo field
 * when present, then parsed into T. Thrift is used for TBase classes, Gson for other classes, and
 * JSONTokener when no class was given. Text replies are first decoded and decrypted with
 * HttpManager's cached iv and key, then handed back to the loopj base as bytes. Every failure
 * route, including parse errors and a null result, ends in onFailure(Throwable).
 */
package com.mt.http.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mt.http.util.CryptoUtil;
import com.mt.http.util.EncodingUtil;

import app.model.ThriftFieldNames;
import app.net.response.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.thrift.TBase;
import org.apache.thrift.ThriftUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseHandler<T> extends JsonHttpResponseHandler {

    /**
     * One Gson instance is shared by all handlers for non-Thrift target classes.
     */
    private static Gson gson = new Gson();

    /**
     * Target class for parsing; null keeps the raw value produced by JSONTokener.
     */
    private Class cls = null;
    final String TAG = "jsonHttpHandler";

    public JsonResponseHandler() {
    }

    public JsonResponseHandler(Class cls) {
        super();
        this.cls = cls;
    }

    public void onSuccess(BaseResponse baseResponse) {

    }

    public void onTSuccess(T t) {

    }

    public void onFailure(Throwable throwable) {

    }

    private void getSystemTime(Header[] headers) {
        if (headers == null) {
            return;
        }
        for (Header header : headers) {
            if (header.getName().equals("Date")) {
                if (!TextUtils.isEmpty(header.getValue())) {
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                }
                break;
            }
        }
    }

    /**
     * Returns the ResponseInfo value as text when the top-level object has that key, else the
     * input unchanged. For example, {"ResponseInfo":{"id":1}} yields {"id":1}. Throws
     * JSONException for text that is not an object.
     */
    private String removeTag(String josnSrc) throws JSONException {
        JSONObject jsonObject = new JSONObject(josnSrc);
        if (jsonObject.has("ResponseInfo")) {
            return jsonObject.getString("ResponseInfo");
        }
        return josnSrc;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // Logs the status and text, then funnels into onFailure(Throwable) like the other failure
        // overloads.
        Log.e(TAG, "\nstatusCode:" + statusCode + "\nresponseString:"
                + responseString);
        onFailure(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONArray errorResponse) {
        Log.e(TAG, "\nstatusCode:" + statusCode + "\nthrowable:" + throwable
                + "\nerrorResponse:" + errorResponse);
        onFailure(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        try {
            Log.e(TAG, "\nstatusCode:" + statusCode + "\nthrowable:"
                    + throwable + "\nerrorResponse:" + errorResponse);
        onFailure(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseStr) {
        // A decoding or decryption failure goes to onFailure(Throwable) instead of the base class.
        try {
            //解密处理
            responseStr = EncodingUtil.decode(responseStr);
            final String decryptedStr = CryptoUtil.decrypt(HttpManager.getCachedIv(), HttpManager.getCachedKey(), responseStr);
            // The plaintext goes back to the base class as bytes, so it can be parsed as JSON
            // again.
            super.onSuccess(statusCode, headers, decryptedStr.getBytes(ThriftFieldNames.charset));
        } catch (Throwable e) {
            e.printStackTrace();
            onFailure(e);
        }
    }

    /**
     * Top-level JSON array replies reach no hook.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONArray response) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String json = response.toString().trim();
        T result = null;
        getSystemTime(headers);
        String errLog = "";
        try {
            if (json.startsWith("{") || json.startsWith("[")) {
                json = removeTag(json);
                if (cls != null) {
                    if (TBase.class.isAssignableFrom(cls)) {//thirft接口对象解析
                        result = (T) ThriftUtil.fromJson(json, cls);
                    } else {
                        result = (T) gson.fromJson(json, cls);
                    }
                } else {
                    result = (T) new JSONTokener(json).nextValue();
                }
            }
            // When parsing yields null, the raw JSONObject becomes the result and later reaches
            // onTSuccess as T.
            if (result == null) {
                result = (T) response;
            }
        } catch (Exception e) {
            // A parse error leaves result null and keeps its message for the failure report.
            try {
                errLog = e.getMessage();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            // A null result fails with a NullPointerException carrying the parse message, or a
            // fixed text when that message was null.
            if (result == null) {
                if (errLog == null) {
                    errLog = "empty resononse";
                }
                onFailure(new NullPointerException(errLog));
            } else {
                // BaseResponse results go to onSuccess(BaseResponse); everything else, including a
                // raw JSONObject, goes to onTSuccess.
                if (result instanceof BaseResponse) {
                    onSuccess((BaseResponse) result);
                } else {
                    onTSuccess(result);
                }
            }
        } catch (Throwable exception) {
            // Exceptions thrown by the subclass hooks stop here and are not rethrown.
            exception.getMessage();
        }
    }

}
