/*
 * A mutable bean filled field by field through its setters, with nothing checked. Numbers left
 * unset stay 0 and strings stay null.
 */
package app.model;

/**
 * One timed request of MonitorReporter: the path, its start time, then the elapsed milliseconds
 * (code), the HTTP status (count) and a payload.
 */
public class ResultInfo {

    private String message;
    private long timestamp;
    private int code;
    private int count;
    private String payload;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
