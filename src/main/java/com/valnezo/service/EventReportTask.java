/*
 * Wraps one tracked event in a JSON document and hands it to the shared event uploader. When
 * perform runs, it builds the title, type, params and a timestamp into a body, pairs that body
 * with the app ID and the caller's open ID, and posts the resulting message.
 */
package com.valnezo.service;

import com.valnezo.core.callback.EventPayload;
import com.valnezo.core.events.EventMessage;
import com.valnezo.core.events.EventUploader;
import com.valnezo.core.service.http.AuthToken;
import com.valnezo.core.service.http.RequestTask;
import com.valnezo.util.JsonObjectBuilder;

import org.json.JSONObject;

class EventReportTask extends RequestTask<EventPayload> {
    final PrivateApiClient client;
    final String title;
    final String type;
    final JSONObject params;

    EventReportTask(PrivateApiClient client,EventPayload payload, String title, String type, JSONObject params) {
        super(payload);
        this.client = client;
        this.title = title;
        this.type = type;
        this.params = params;
    }

    @Override
    protected void perform(AuthToken token, EventPayload payload) {
        JsonObjectBuilder json = new JsonObjectBuilder();
        json.putValue("event_title", title);
        json.putValue("event_type", type);
        json.putValue("event_params", params);
        // Milliseconds since the epoch at the moment perform runs, not when this object was built.
        json.putValue("timestamp", System.currentTimeMillis());

        EventMessage eventMessage = new EventMessage(
                client.appInfo.getAppId(),
                ((PrivateApiClient.OpenIdToken) token).openId,
                json.json.toString());

        EventUploader.instance.post(eventMessage);
    }
}
