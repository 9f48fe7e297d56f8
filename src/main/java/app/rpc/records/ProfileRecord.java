/*
 * Each getter returns a field under another name. getRetryCount returns version, getTimeout
 * returns force, getUrl returns content (the shown text) and getLabel returns url. getPageIds
 * returns versions, getBlockIds returns dailyIntervals, getMode returns dailyLimit, getIds returns
 * intervals and getLevel returns limit. Read a field through its own getter from this list.
 */
package app.rpc.records;

import java.util.List;

/**
 * An upgrade offer (UpgradeChecker, UpgradeDialog): the new version code, whether it is forced, the
 * text shown and the download address, the versions it is offered to, and how often it may be
 * shown (per day: intervals and a cap; overall: intervals and a cap).
 */
public class ProfileRecord {

    private int version;
    private int force;
    private String content;
    private String url;
    private List<Integer> versions;
    private List<Long> dailyIntervals;
    private int dailyLimit;
    private List<Long> intervals;
    private int limit;

    public int getRetryCount() {
        return version;
    }

    public int getTimeout() {
        return force;
    }

    public String getUrl() {
        return content;
    }

    public String getLabel() {
        return url;
    }

    public List<Integer> getPageIds() {
        return versions;
    }

    public List<Long> getBlockIds() {
        return dailyIntervals;
    }

    public int getMode() {
        return dailyLimit;
    }

    public List<Long> getIds() {
        return intervals;
    }

    public int getLevel() {
        return limit;
    }
}
