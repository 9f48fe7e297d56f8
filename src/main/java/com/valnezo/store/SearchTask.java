/*
 * Takes the start time that CollectionIdTask stored under the same name and delivers the elapsed
 * milliseconds as "duration".
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.core.runtime.BqmmRuntime;
import com.valnezo.util.JsonObjectBuilder;

/**
 * Ends the timing of a visit and records how long it lasted (ms).
 */
final class SearchTask implements Runnable {
    final String name;

    SearchTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        // remove rather than get, so each start ends at most once: a second end, or an end with no
        // start, finds null and records nothing.
        Long start = CollectionIdTask.startTimes.remove(name);
        if (start != null) {
            JsonObjectBuilder json = new JsonObjectBuilder();
            // For example, a visit started at 10000 ms and ended at 13500 ms gives a duration of
            // 3500.
            json.putValue("duration", System.currentTimeMillis() - start);
            BqmmRuntime.deliverResult(name, json);
        }
    }
}
