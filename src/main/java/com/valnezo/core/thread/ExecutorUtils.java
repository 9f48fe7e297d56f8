/*
 * Keeps one Job per TaskType in an EnumMap, created on first use with the type's default interval.
 * schedule and execute post to the worker handler, which calls run. run checks the running flag
 * and the time since doneAt, then hands the task to the cached pool. The task must call release
 * when it finishes, or its type stays blocked. If it doesn't call markDone, the next call runs it
 * again.
 */
package com.valnezo.core.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.EnumMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: the main thread, one worker thread for the SDK's state, one background thread
 * for the store, and a pool for blocking work. Periodic jobs (config fetching, event upload, white
 * list sync) run by TaskType: each runs at most once per interval, and not again while it runs.
 */
public class ExecutorUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * uiHandler and callbackHandler are the same Handler as mainHandler. Likewise, worker and
     * workerHandler alias workerThread and handler.
     */
    public static final Handler uiHandler = mainHandler;
    public static final Handler callbackHandler = mainHandler;
    public static final HandlerThread workerThread = startThread("valnezo-worker");
    public static final HandlerThread worker = workerThread;
    public static final Handler handler = new Handler(workerThread.getLooper());
    public static final Handler workerHandler = handler;
    public static final Handler backgroundHandler = new Handler(startThread("valnezo-background").getLooper());
    /**
     * This unbounded cached pool runs both plain tasks and job tasks, so blocking work never ties
     * up the handler threads.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final EnumMap<TaskType, Job> jobs = new EnumMap<>(TaskType.class);

    public enum TaskType {
        /**
         * Default intervals in milliseconds: one hour, one day, one minute, one minute and one
         * hour.
         */
        CONFIG_FETCHING(3600000L),
        WHITELIST_SYNC(86400000L),
        EVENT_UPLOAD(60000L),
        STORE_EVENT_UPLOAD(60000L),
        AD_CONFIG_FETCHING(3600000L);

        final long defaultInterval;

        TaskType(long defaultInterval) {
            this.defaultInterval = defaultInterval;
        }
    }

    /**
     * Per-type state. doneAt and running change only under the Job's own lock.
     */
    private static final class Job {
        Runnable task;
        long interval;
        long doneAt;
        boolean running;
    }

    private static HandlerThread startThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    public static void init(Context context) {
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void runOnWorker(Runnable task) {
        handler.post(task);
    }

    public static void runOnBackground(Runnable task) {
        backgroundHandler.post(task);
    }

    public static void runInBackground(Runnable task) {
        pool.execute(task);
    }

    private static Job job(TaskType type) {
        // Locking the map keeps two threads from creating two Jobs for one type.
        synchronized (jobs) {
            Job job = jobs.get(type);
            if (job == null) {
                job = new Job();
                job.interval = type.defaultInterval;
                jobs.put(type, job);
            }
            return job;
        }
    }

    /** Runs the task now and then once every interval of its type. */
    public static void schedule(TaskType type, Runnable task) {
        // Replaces any earlier task for the type. Calling schedule twice starts two tick loops,
        // though both still pass through run's checks.
        job(type).task = task;
        handler.post(() -> tick(type));
    }

    /** Runs the task now, unless a task of that type is still running or its interval has not passed. */
    public static void execute(TaskType type, Runnable task) {
        job(type).task = task;
        handler.post(() -> run(type));
    }

    private static void tick(TaskType type) {
        run(type);
        // The delay is read after each run, so a setInterval takes effect from the next tick.
        handler.postDelayed(() -> tick(type), job(type).interval);
    }

    private static void run(TaskType type) {
        Job job = job(type);
        synchronized (job) {
            // Skips when no task is set, a run is in progress, or the interval hasn't passed. With
            // doneAt 1000 and interval 60000, a call at 30000 is skipped and one at 61000 runs.
            // doneAt starts at 0, so a first call passes the time check.
            if (job.task == null || job.running || job.doneAt + job.interval > System.currentTimeMillis()) {
                return;
            }
            // Setting the flag under the lock keeps a second run from slipping in before the task
            // starts.
            job.running = true;
        }
        pool.execute(job.task);
    }

    public static void setInterval(TaskType type, long interval) {
        // Zero or negative intervals are ignored, and the previous value stays.
        if (interval > 0) {
            job(type).interval = interval;
        }
    }

    /** The task of this type is done for its interval. */
    public static void markDone(TaskType type) {
        Job job = job(type);
        synchronized (job) {
            job.doneAt = System.currentTimeMillis();
        }
    }

    /**
     * lock and unlock are other names for markDone and release.
     */
    public static void lock(TaskType type) {
        markDone(type);
    }

    /** The task of this type has finished its run. */
    public static void release(TaskType type) {
        Job job = job(type);
        synchronized (job) {
            job.running = false;
        }
    }

    public static void unlock(TaskType type) {
        release(type);
    }
}
