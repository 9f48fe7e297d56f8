/*
 * Gathers timestamped events into one JSON payload for reporting. The constructor fixes the uid
 * and calls reset, which creates a fresh payload holding base device/app info and user info, each
 * built once and reused across resets. addEvent appends one object per event to items, and
 * buildPayload then adds session_id and items to that same payload and returns it. Calling reset
 * after a payload is sent starts the next batch.
 */
package com.qiniu.pili.droid.streaming.report;

import android.content.Context;

import com.qiniu.pili.droid.streaming.common.DeviceUtils;
import com.qiniu.pili.droid.streaming.common.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRecorder {
    private JSONObject baseInfo;
    private JSONArray items;
    private JSONObject payload;
    private Context context;
    private JSONObject userInfo;
    private String uid;
    private String qosVersion;
    private String sessionId;

    public EventRecorder(Context context, String uid, String qosVersion) {
        this.context = context.getApplicationContext();
        // The uid is the package name, an underscore, then the given uid, or the device id when
        // the given uid is empty; e.g. package com.app with uid u1 gives com.app_u1.
        this.uid = this.context.getPackageName() + "_" + ("".equals(uid) ? DeviceUtils.getDeviceId(this.context) : uid);
        this.qosVersion = qosVersion;
        // reset runs last because buildUserInfo reads uid and buildBaseInfo reads context and
        // qosVersion.
        reset();
    }

    private void putJson(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger.DEFAULT.e("EventRecorder", "jsonPut error: " + e.getMessage());
        }
    }

    private void buildBaseInfo() {
        baseInfo = new JSONObject();
        putJson(baseInfo, "qos_version", qosVersion);
        putJson(baseInfo, "device_id", DeviceUtils.getDeviceId(context));
        putJson(baseInfo, "bundle_id", context.getPackageName());
        putJson(baseInfo, "app_version", DeviceUtils.getAppVersion(context));
        putJson(baseInfo, "app_name", DeviceUtils.getAppName(context));
        putJson(baseInfo, "sdk_version", "3.1.0");
        putJson(baseInfo, "device_model", DeviceUtils.getDeviceModel());
        putJson(baseInfo, "os_platform", "Android");
        putJson(baseInfo, "os_version", DeviceUtils.getOsVersion());
    }

    public synchronized JSONObject buildPayload() {
        // Returns null while no event has been added since the last reset; otherwise it returns
        // the payload field itself, and later calls overwrite its session_id and items.
        if (items == null || items.length() == 0) {
            return null;
        }
        putJson(payload, "session_id", sessionId);
        putJson(payload, "items", items);
        return payload;
    }

    public synchronized boolean addEvent(EventItem eventItem) {
        boolean result = false;
        if (eventItem == null) {
            Logger.DEFAULT.e("EventRecorder", "event item is null!");
            return result;
        }

        JSONObject item = new JSONObject();
        putJson(item, "timestamp", eventItem.timestamp);

        Map<String, Object> dataMap = eventItem.params;
        if (dataMap != null && !dataMap.isEmpty()) {
            // Params are put after the timestamp, so a param named timestamp replaces it.
            for (Map.Entry<String, Object> entry : eventItem.params.entrySet()) {
                putJson(item, entry.getKey(), entry.getValue());
            }
        }

        if (items == null) {
            items = new JSONArray();
        }
        items.put(item);
        Logger.DEFAULT.v("EventRecorder", "new item: " + item.toString());
        result = true;

        return result;
    }

    public int getItemCount() {
        return items != null ? items.length() : 0;
    }

    public String getUid() {
        return uid;
    }

    public synchronized void buildUserInfo() {
        userInfo = new JSONObject();
        putJson(userInfo, "user_uid", uid);
    }

    public synchronized void reset() {
        Logger.DEFAULT.v("EventRecorder", "reset data");
        payload = new JSONObject();
        if (baseInfo == null) {
            buildBaseInfo();
        }
        putJson(payload, "base", baseInfo);
        if (userInfo == null) {
            buildUserInfo();
        }
        putJson(payload, "user_base", userInfo);
        // Clearing items makes buildPayload return null until the next addEvent.
        items = null;
    }
}
