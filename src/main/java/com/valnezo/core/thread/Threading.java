/*
 * CallbackThread.run posts a task to the background handler thread, to the cached pool, or to the
 * main thread (running it directly if already there). Current runs it at once on the caller.
 */
package com.valnezo.core.thread;

/**
 * Where a callback is delivered.
 */
public class Threading {
    public enum CallbackThread {
        Current,
        Background,
        Heavy,
        UI;

        public void run(Runnable task) {
            switch (this) {
                case Background:
                    ExecutorUtils.backgroundHandler.post(task);
                    break;
                case Heavy:
                    ExecutorUtils.runInBackground(task);
                    break;
                case UI:
                    ExecutorUtils.runOnMainThread(task);
                    break;
                default:
                    task.run();
            }
        }
    }
}
