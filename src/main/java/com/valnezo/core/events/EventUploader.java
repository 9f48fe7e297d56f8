/*
 * Queues events in an `EventLog` and uploads them in batches; the single shared instance is
 * started by `AppInfo.init`. `start` creates the log, sets up the inherited preference store and
 * schedules `upload` as the EVENT_UPLOAD task. Events sent with `post` reach `handle` on the
 * executor's handler and are appended to the log. `upload` reads up to 200 events and sends those
 * that share the first event's app id and open id as one JSON body. `UploadCallback` then commits
 * the read or leaves it for a retry.
 */
package com.valnezo.core.events;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.core.AppInfo;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.ExecutorUtils.TaskType;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.service.http.RequestOptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader extends Worker<EventMessage, EventUploader.AppOpenId> {
    public static final EventUploader instance = new EventUploader();
    /**
     * Null until `start`; `handle`, `pendingCount` and `upload` all depend on it.
     */
    private EventLog eventLog;

    private void upload() {
        EventLog.EventCursor cursor = this.eventLog.newReader();
        // A batch of 200 matches one log file's size. The log's stored position moves only if the
        // callback commits the cursor.
        List<EventMessage> eventList = cursor.readBatch(200);
        if (eventList.size() > 0) {
            try {
                JSONObject payload = new JSONObject();
                // The first event's ids define the batch. Events with other ids are left out of
                // this body and are re-added to the log by `removeUploaded` after a successful
                // upload.
                String defaultAppId = eventList.get(0).getAppId();
                String defaultOpenId = eventList.get(0).getOpenId();
                payload.put("app_id", defaultAppId);
                payload.put("openid", defaultOpenId);
                JSONArray jEventList = new JSONArray();
                for (EventMessage evt : eventList) {
                    if (TextUtils.equals(evt.getAppId(), defaultAppId) && TextUtils.equals(evt.getOpenId(), defaultOpenId)) {
                        try {
                            // An event whose payload is not a JSON object is left out of the body.
                            // Because its ids match the batch, it is not re-added on success
                            // either.
                            jEventList.put(new JSONObject(evt.getPayload()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                payload.put("event_list", jEventList);
                // The query is signed with the ids from `config`, while the body carries the
                // events' ids. The url goes through `AppInfo.serverUrl`, so a server set with
                // `setServer` receives it.
                HttpRequests.post(AppInfo.serverUrl("https://apis.events-sdk.example/private/v2/event/callback"),
                        PrivateApiClient.buildSignedCallbackParams(this.config.appId, this.config.openId, defaultOpenId),
                        payload.toString().getBytes(), new UploadCallback(this, CallbackThread.Background, cursor,
                                eventList, defaultAppId, defaultOpenId), new RequestOptions.Builder());
                // Once the request is sent, the callback is the one that unlocks the task.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ExecutorUtils.lock(TaskType.EVENT_UPLOAD);
        }

        // Reached when nothing was read or when building the body threw.
        ExecutorUtils.unlock(TaskType.EVENT_UPLOAD);
    }

    @Override
    protected int pendingCount() {
        return this.eventLog.pendingCount();
    }

    @Override
    public void start(Context context) {
        // The log must exist before scheduling, since `upload` and `handle` both use it.
        this.eventLog = new EventLog(context);
        super.start(context);
        ExecutorUtils.schedule(TaskType.EVENT_UPLOAD, () -> upload());
    }

    @Override
    public void handle(Object obj) {
        // Runs on `ExecutorUtils.handler` through a `DispatchTask`; the object must be an
        // EventMessage.
        this.eventLog.add((EventMessage) obj);
    }

    /**
     * Type of `config`: the ids used to sign upload requests.
     */
    public static class AppOpenId {
        public final String appId;
        public final String openId;

        public AppOpenId(String appId2, String openId2) {
            this.appId = appId2;
            this.openId = openId2;
        }
    }
}
