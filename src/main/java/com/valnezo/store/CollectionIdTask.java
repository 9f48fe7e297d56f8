/*
 * Stores the current time under the name in a static map shared with SearchTask, which removes it
 * to measure the visit; starting the same name again overwrites the earlier time.
 */
package com.valnezo.store;

import java.util.HashMap;

/**
 * Starts timing a visit (a page showing) for the event of that name.
 */
final class CollectionIdTask implements Runnable {
    static final HashMap<String, Long> startTimes = new HashMap<>();
    final String name;

    CollectionIdTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        startTimes.put(name, System.currentTimeMillis());
    }
}
