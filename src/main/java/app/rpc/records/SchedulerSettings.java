/*
 * Holds one count, read through its getter; an absent field reads as 0.
 */
package app.rpc.records;

/**
 * Part of the app config: how many rejected calls make the reject tip show (CallRejectManager).
 */
public class SchedulerSettings {

    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }
}
