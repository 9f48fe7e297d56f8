/*
 * Keeps per-message retry and in-flight counters under the instance lock, plus a process-wide
 * generation number. A message records the generation when it is created and is stale once
 * bumpGeneration advances it, until syncGeneration records it again.
 */
package app.link.server;

public class ServerMessage {

    private int retryCount = 0;
    private int activeCount = 0;
    private int startGeneration;

    private static volatile int generation;

    public static synchronized void bumpGeneration() {
        generation++;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    public synchronized int getActiveCount() {
        return activeCount;
    }

    public ServerMessage() {
        syncGeneration();
    }

    public boolean isStale() {
        return generation != startGeneration;
    }

    /**
     * Succeeds while the count is 0 through 20, so 21 retries are allowed and the count stops at
     * 21.
     */
    public synchronized boolean tryRetry() {
        if (retryCount > 20) {
            return false;
        }

        retryCount++;
        return true;
    }

    /**
     * Only one holder at a time; later calls fail until resetActive clears the count.
     */
    public synchronized boolean tryAcquire() {
        if (activeCount > 0) {
            return false;
        }

        activeCount++;
        return true;
    }

    public void onError() {

    }

    public synchronized void resetActive() {
        activeCount = 0;
    }

    public void syncGeneration() {
        startGeneration = generation;
    }
}
