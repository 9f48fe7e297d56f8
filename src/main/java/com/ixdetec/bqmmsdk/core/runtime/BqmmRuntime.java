/*
 * Holds the SDK's process-wide runtime state in one instance. deliverResult stores an event only
 * after attachContext has run, and tags it with whatever open id is set at that moment.
 */
package com.ixdetec.bqmmsdk.core.runtime;

import android.content.Context;

import com.valnezo.core.events.EventUploader;
import com.valnezo.util.JsonObjectBuilder;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

/**
 * Keeps the app's open id for the SDK, and queues each delivered usage event in the SDK database,
 * tagged with that open id, once a context is attached (the database belongs to the app).
 */
public class BqmmRuntime {
    public static final BqmmRuntime instance = new BqmmRuntime();
    private EventUploader.AppOpenId openId;
    private Context context;

    public void setOpenId(EventUploader.AppOpenId openId) {
        this.openId = openId;
    }

    public void attachContext(Context context) {
        if (context != null) {
            // Keeps the application context rather than the one passed in, so this singleton never
            // holds an activity.
            this.context = context.getApplicationContext();
        }
    }

    public static void deliverResult(String dataId, JsonObjectBuilder json) {
        // Events delivered before attachContext are dropped, not queued.
        if (instance.context == null) {
            return;
        }
        // If no open id is set, the event is saved with a null id.
        String id = instance.openId != null ? instance.openId.openId : null;
        EmojiDatabase.getInstance().saveEvent(new BQMMEvent(dataId, json.json.toString(), id));
    }
}
