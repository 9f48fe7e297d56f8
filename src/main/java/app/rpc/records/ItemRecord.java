/*
 * Fields have getters only. strangerUiType is a string, so compare it with "1" using equals; an
 * absent field reads as null.
 */
package app.rpc.records;

/**
 * The app config: the user's level (count), which stranger list a man sees ("1" the plain list)
 * and the call scheduler's settings.
 */
public class ItemRecord {

    private int count;
    private String strangerUiType;
    private SchedulerSettings schedulerSettings;

    public int getCount() {
        return count;
    }

    public String getStrangerUiType() {
        return strangerUiType;
    }

    public SchedulerSettings getSchedulerSettings() {
        return schedulerSettings;
    }
}
