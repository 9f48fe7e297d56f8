// Stand-in for com.qiniu.pili.droid.streaming.report.SessionUploader of the Qiniu streaming SDK:
// sends report sessions and answers the ones the server took.
package com.qiniu.pili.droid.streaming.report;

import org.json.JSONObject;

import java.util.List;

public interface SessionUploader {

    List<JSONObject> upload(List<JSONObject> sessions);
}
