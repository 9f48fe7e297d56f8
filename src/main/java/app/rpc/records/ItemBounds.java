/*
 * Has no setters. getWidth returns result, which is 1 when there is an upgrade, and getLayout
 * returns the ProfileRecord held in data.
 */
package app.rpc.records;

/**
 * The upgrade check answer (UpgradeChecker): result 1 when data holds an upgrade. Not a
 * BaseResponse, so JsonResponseHandler hands it to onTSuccess.
 */
public class ItemBounds {

    private int result;
    private ProfileRecord data;

    public int getWidth() {
        return result;
    }

    public ProfileRecord getLayout() {
        return data;
    }
}
