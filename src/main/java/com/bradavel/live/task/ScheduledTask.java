/*
 * The contract TaskScheduler relies on: which thread to use, how long to wait, and the work
 * itself.
 */
package com.bradavel.live.task;

public interface ScheduledTask {

    boolean isMainThread();

    long getDelay();

    boolean run();
}
