/*
 * Runs ScheduledTask objects after a delay, either on a dedicated background HandlerThread or on
 * the handler of the thread that first created the singleton. Each post wraps the task in a
 * Runnable. The delay comes either from the task's getDelay at posting time or from the caller.
 * Errors during posting are swallowed, and both post methods are synchronized on the singleton.
 */
package com.bradavel.live.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class TaskScheduler {

    Looper looper;

    /**
     * Bound to the looper of whichever thread first calls getInstance; tasks that report
     * isMainThread run there.
     */
    Handler mainHandler = new Handler(Looper.myLooper());

    SchedulerHandler schedulerHandler;

    private TaskScheduler() {
        initThread();
    }

    public static TaskScheduler getInstance() {
        return TaskScheduler.SchedulerHolder.instance;
    }

    void initThread() {
        HandlerThread handlerThread = new HandlerThread(
                TaskScheduler.class.getSimpleName());
        handlerThread.start();
        looper = handlerThread.getLooper();
        schedulerHandler = new SchedulerHandler(looper);
    }

    public synchronized void postTask(ScheduledTask task) {
        try {
            if (schedulerHandler == null) {
                initThread();
            }
            if (task == null)
                return;
            // getDelay is called once per post, at posting time, so stateful tasks such as
            // AvMatchTask advance their delay sequence when they are posted, not when they run.
            if (task.isMainThread()) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, task.getDelay());
            } else {
                schedulerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, task.getDelay());
            }
        } catch (Throwable throwable) {

        }
    }

    public synchronized void postTaskDelayed(ScheduledTask task, long delay) {
        try {
            if (schedulerHandler == null) {
                initThread();
            }
            if (task == null)
                return;
            if (task.isMainThread()) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, delay);
            } else {
                // A zero delay is dropped only for background tasks. A main-thread task with zero
                // is still posted and runs as soon as the main looper reaches it.
                if (delay == 0) return;
                schedulerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, delay);
            }
        } catch (Throwable throwable) {

        }
    }

    public void dispatchTask(ScheduledTask message) {
    }

    private static class SchedulerHolder {
        private static final TaskScheduler instance = new TaskScheduler();
    }

    private final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatchTask((ScheduledTask) msg.obj);
        }
    }
}
