/*
 * Checks that TaskScheduler runs each task once its delay has passed, and on the thread the task
 * asks for. Each task records its name, the uptime second it ran at and its thread. The test then
 * moves the clock forward and compares what has run.
 */
package com.bradavel.live.task;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /**
     * A copy-on-write list, because tasks append to it from both the main thread and the
     * scheduler's own thread.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();

    private ScheduledTask task(String name, boolean mainThread, long delay) {
        return new ScheduledTask() {
            @Override
            public boolean isMainThread() {
                return mainThread;
            }

            @Override
            public long getDelay() {
                return delay;
            }

            @Override
            public boolean run() {
                // Records entries such as "ui@60 main" (whole seconds of uptime), or the thread
                // name when the task runs off the main looper.
                ran.add(name + "@" + SystemClock.uptimeMillis() / 1000 + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " " + Thread.currentThread().getName()));
                return true;
            }
        };
    }

    /**
     * Moves the main looper's clock forward first, then drains the scheduler's looper, so
     * background tasks that have become due by that time also run before the asserts.
     */
    private void advance(long seconds) throws InterruptedException {
        ShadowLooper.idleMainLooper(seconds * 1000, TimeUnit.MILLISECONDS);
        Shadows.shadowOf(TaskScheduler.getInstance().looper).idle();
    }

    @Test
    public void tasksRunAfterTheirDelayOnTheirThread() throws Exception {
        long start = SystemClock.uptimeMillis() / 1000;
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.postTask(task("match", false, 300_000));
        scheduler.postTask(task("ui", true, 60_000));
        // The delay given to postTaskDelayed wins over the task's own getDelay of 0, so this task
        // runs at second 120.
        scheduler.postTaskDelayed(task("guide", false, 0), 120_000);
        // a background task given no delay is dropped; a main-thread one runs at once
        scheduler.postTaskDelayed(task("dropped", false, 5), 0);
        scheduler.postTaskDelayed(task("now", true, 5), 0);

        advance(0);
        assertEquals(List.of("now@" + start + " main"), ran);
        // Reaches start+119: only "now" and "ui" (due at 60) have run, and "guide" is still one
        // second away.
        advance(119);
        assertEquals(2, ran.size());
        assertEquals("ui@" + (start + 60) + " main", ran.get(1));
        advance(1);
        assertEquals("guide@" + (start + 120) + " TaskScheduler", ran.get(2));
        // 120 + 180 = 300 reaches the delay of "match". The final size of 4 confirms "dropped"
        // never ran.
        advance(180);
        assertEquals("match@" + (start + 300) + " TaskScheduler", ran.get(3));
        assertEquals(4, ran.size());
    }
}
