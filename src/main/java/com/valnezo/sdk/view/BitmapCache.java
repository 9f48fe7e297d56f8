/*
 * Process-wide bitmap cache keyed by string, sized once at class load.
 */
package com.valnezo.sdk.view;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private static LruCache<String, Bitmap> cache;
    static {
        long maxMem = Runtime.getRuntime().maxMemory();
        // The budget is maxMemory/8000 in LruBitmapCache units of bitmap bytes divided by 1000,
        // which is about an eighth of the heap. For example, a 256 MB heap gives 33554 units.
        cache = new LruBitmapCache((int) (maxMem * 0.000125));
    }

    public static Bitmap get(String key) {
        return cache.get(key);
    }

    public static void put(String key, Bitmap value) {
        cache.put(key, value);
    }

}
