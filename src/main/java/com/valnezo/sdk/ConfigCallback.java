/*
 * Parses the body as JSON text and checks its status and data block. On success it builds a
 * PromotionConfig, saves the raw data to preferences, caches it in PromotionApi, and pushes its
 * intervals to ExecutorUtils. Every outcome ends the CONFIG_FETCHING run so the job can start
 * again.
 */
package com.valnezo.sdk;

import android.content.Context;
import android.util.Log;

import com.valnezo.core.service.data.response.PromotionConfig;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.PreferenceStore;

import org.json.JSONObject;

/**
 * Keeps the fetched config (also saved for the next start) and applies its intervals.
 */
class ConfigCallback extends BaseCallback.Listener {
    final Context context;

    ConfigCallback(Threading.CallbackThread thread, Context context) {
        super(thread);
        this.context = context;
    }

    @Override
    protected void onSuccess(Object data) {
        try {
            JSONObject json = new JSONObject((String) data);
            JSONObject configJson = json.optJSONObject("data");
            // A status other than 0, or a missing data object, logs and returns; the finally block
            // still runs.
            if (json.optInt("status", -1) != 0 || configJson == null) {
                Log.w("Valnezo", "Config status " + json.optInt("status", -1));
                return;
            }
            PromotionConfig config = new PromotionConfig(configJson);
            PreferenceStore.create(context).putString2(PreferenceStore.StoredKey.CONFIG_TEXT, configJson.toString());
            PromotionApi.configCache = config;
            // setInterval ignores values of 0 or less, so a non-positive interval keeps the
            // current one.
            ExecutorUtils.setInterval(ExecutorUtils.TaskType.CONFIG_FETCHING, config.configFetchInterval);
            ExecutorUtils.setInterval(ExecutorUtils.TaskType.WHITELIST_SYNC, config.whitelistSyncInterval);
            ExecutorUtils.setInterval(ExecutorUtils.TaskType.EVENT_UPLOAD, config.eventUploadInterval);
            // Store events share the general upload interval.
            ExecutorUtils.setInterval(ExecutorUtils.TaskType.STORE_EVENT_UPLOAD, config.eventUploadInterval);
            ExecutorUtils.setInterval(ExecutorUtils.TaskType.AD_CONFIG_FETCHING, config.adConfigInterval);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ExecutorUtils.release(ExecutorUtils.TaskType.CONFIG_FETCHING);
            // Because this sits in finally, a bad status or a parse error also counts as done and
            // waits a full interval. Only onFailure leaves doneAt unchanged, so the next call can
            // run.
            ExecutorUtils.markDone(ExecutorUtils.TaskType.CONFIG_FETCHING);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Log.w("Valnezo", "Config " + code + " " + message);
        ExecutorUtils.release(ExecutorUtils.TaskType.CONFIG_FETCHING);
    }
}
