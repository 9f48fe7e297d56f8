/*
 * Handles the server's reply to one upload batch. A parsed reply with status 0 commits the batch's
 * cursor through `removeUploaded`, and locks EVENT_UPLOAD if the log then reports nothing pending.
 * Any other status is only logged. A reply that cannot be parsed, or a transport failure, goes
 * through `onFailure`. Every path ends by unlocking EVENT_UPLOAD.
 */
package com.valnezo.core.events;

import android.util.Log;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.ExecutorUtils.TaskType;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.util.JsonObjectBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends BaseCallback.Listener {
    /**
     * These are captured when the request is sent, so the commit uses the exact cursor position
     * and batch that were uploaded.
     */
    final EventLog.EventCursor cursor;
    final List<EventMessage> events;
    final String appId;
    final String openId;
    final EventUploader uploader;

    UploadCallback(EventUploader evtUploader, CallbackThread callbackThread, EventLog.EventCursor cursor2, List<EventMessage> eventList, String defAppId, String defOpenId) {
        super(callbackThread);
        this.uploader = evtUploader;
        this.cursor = cursor2;
        this.events = eventList;
        this.appId = defAppId;
        this.openId = defOpenId;
    }

    private static void logFailure(int code, String reason) {
        Log.w("DT", "Failure, code: " + code + "reason: " + reason);
        ExecutorUtils.unlock(TaskType.EVENT_UPLOAD);
    }

    protected void handleResponse(JSONObject bundle) {
        try {
            int httpStatus = bundle.getInt("status");
            if (httpStatus == 0) {
                this.cursor.removeUploaded(this.events, this.appId, this.openId);
                // `pendingCount` returns -1 for a negative count, which also counts as nothing
                // pending here.
                if (this.uploader.pendingCount() <= 0) {
                    ExecutorUtils.lock(TaskType.EVENT_UPLOAD);
                }
            } else {
                Log.w("DT", "Upload failure, status: " + httpStatus + "; message: " + bundle.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExecutorUtils.unlock(TaskType.EVENT_UPLOAD);
    }

    @Override
    public void onFailure(int code, String reason) {
        // Moves the logging and the unlock onto the handler thread.
        ExecutorUtils.handler.post(() -> logFailure(code, reason));
    }

    @Override
    protected void onSuccess(Object obj) {
        // The response body is expected to be a String; if it does not parse as a JSON object, it
        // is reported as a failure with code 400.
        JSONObject bundle = JsonObjectBuilder.parseJsonObject((String) obj);
        if (bundle != null) {
            handleResponse(bundle);
        } else {
            onFailure(400, "Upload response not understandable.");
        }
    }
}
