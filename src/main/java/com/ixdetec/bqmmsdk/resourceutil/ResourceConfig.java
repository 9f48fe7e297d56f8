/*
 * Spacing value shared by all SDK views; it reads zero until something sets it.
 */
package com.ixdetec.bqmmsdk.resourceutil;

public class ResourceConfig {
    // Spacing in pixels between the SDK's views, set from 8dp when the SDK starts.
    public static int defaultSpacing;
}
