/*
 * Hands out view ids from one shared counter without locking, wrapping back to 1 past the top of
 * the range.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for views made in code, from the range aapt leaves free (below 0x00FFFFFF), never 0.
 */
public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            int result = nextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            // compareAndSet fails and the loop retries when another thread moved the counter
            // first, so two callers never get the same id between wraps.
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int nextId() {
        return generateViewId();
    }
}
