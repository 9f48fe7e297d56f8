/*
 * Posts each stored session as a JSON body to a fixed report endpoint and returns the sessions
 * that got a response, so the caller can delete them.
 */
package com.qiniu.pili.droid.streaming.report;

import android.text.TextUtils;

import com.qiniu.pili.droid.streaming.common.HttpRequest;
import com.qiniu.pili.droid.streaming.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QosUploader implements SessionUploader {
    private volatile boolean uploading = false;

    private boolean postData(String url, String postJson) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(postJson)) {
            Logger.DEFAULT.e("QosSerManager", "something is null!");
            return false;
        }

        HttpRequest query = new HttpRequest("POST", url, postJson);
        query.setContentType("application/x-gzip");
        String ret = query.execute(true);
        // Any non-null response counts as success; the body is not inspected.
        return ret == null ? false : true;
    }

    public String getUploadUrl() {
        return "https://qos-report.example/v2/streamevent";
    }

    @Override
    public List<JSONObject> upload(List<JSONObject> sessions) {
        // A call made while another upload is running returns null instead of a list.
        if (uploading) {
            return null;
        }
        uploading = true;

        Logger.DEFAULT.v("QosSerManager", "qos session size = " + sessions.size());
        List<JSONObject> sessionToDelete = new ArrayList<>();
        for (JSONObject session : sessions) {
            // Null or empty sessions are skipped and never listed for deletion.
            if (session == null || session.length() == 0) {
                continue;
            }

            String postJson = session.toString();
            boolean ok = postData(getUploadUrl(), postJson);
            Logger.DEFAULT.i("QosSerManager", "uploadReport isOk = " + ok);
            if (ok) {
                sessionToDelete.add(session);
            } else {
                // Stopping at the first failure keeps the rest for later; sessions A succeeding, B
                // failing and C untried give [A].
                break;
            }
        }

        uploading = false;

        return sessionToDelete;
    }
}
