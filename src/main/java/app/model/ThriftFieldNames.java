/*
 * Holds constants only. charset is a charset name that can be passed to String.getBytes, and
 * pendingLogsKey is a storage key.
 */
package app.model;

/**
 * Names the http module sends and stores under.
 */
public class ThriftFieldNames {

    public static final String charset = "UTF-8";
    /** Header carrying the app's version code. */
    public static final String fieldNameVersion = "version";
    /** Parameter carrying the device token (the buvid), beside the user's own "token". */
    public static final String fieldNameToken = "buvid";
    public static final String pendingLogsKey = "monitor_pending_logs";
}
