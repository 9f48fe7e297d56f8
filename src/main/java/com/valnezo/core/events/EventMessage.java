/*
 * Immutable holder of one event's app id, open id and payload text, set by the constructor and
 * read through getters. Nothing is checked, so any of them may be null.
 */
package com.valnezo.core.events;

/**
 * One logged event: the app and open id it belongs to, and its JSON payload.
 */
public class EventMessage {
    private final String appId;
    private final String openId;
    private final String payload;

    public EventMessage(String appId, String openId, String payload) {
        this.appId = appId;
        this.openId = openId;
        this.payload = payload;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPayload() {
        return payload;
    }
}
