/*
 * Holds one queued event. The three-argument constructor stamps the current time in epoch
 * milliseconds, while the no-argument one leaves every field at its default, id included.
 */
package com.ixdetec.sop.api.models.open.forms;

/**
 * One usage event kept in the SDK database until it is taken for upload: its name, its parameters
 * as JSON text, the app's open id and the time it happened.
 */
public class BQMMEvent {
    private int id;
    private String event;
    private String params;
    private String open_id;
    private long time;

    public BQMMEvent() {
    }

    public BQMMEvent(String event, String params, String openId) {
        this.event = event;
        this.params = params;
        this.open_id = openId;
        this.time = System.currentTimeMillis();
    }
}
