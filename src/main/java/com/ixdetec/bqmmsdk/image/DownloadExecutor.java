/*
 * Created lazily under a lock, so concurrent first callers share one pool.
 */
package com.ixdetec.bqmmsdk.image;

/**
 * The one pool that runs the SDK's image downloads, higher priority first.
 */
public class DownloadExecutor extends PriorityExecutor {
    private static DownloadExecutor instance;

    public static synchronized DownloadExecutor getInstance() {
        if (instance == null) {
            instance = new DownloadExecutor();
        }
        return instance;
    }
}
