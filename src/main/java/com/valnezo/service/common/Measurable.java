/*
 * Implementations fill an array the caller supplies instead of returning a new one.
 */
package com.valnezo.service.common;

public interface Measurable {
    /** Writes the item's width and height into size. */
    void measure(int[] size);
}
