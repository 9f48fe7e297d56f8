/*
 * Runs tasks on one shared cached thread pool. Idle threads are reused, and new ones are created
 * whenever none is free, so tasks never wait in a queue.
 */
package com.mt.http.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Identical to execute. Both submit to the same pool.
     */
    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
