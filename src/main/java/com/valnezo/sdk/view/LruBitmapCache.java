/*
 * An LruCache of bitmaps that measures each entry in thousands of bytes of its memory, so maxSize
 * is a byte budget divided by 1000. Removal callbacks pass through an overridable hook that by
 * default calls LruCache's own empty entryRemoved.
 */
package com.valnezo.sdk.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

final class LruBitmapCache extends LruCache<String, Bitmap> {
    LruBitmapCache(int maxSize) {
        super(maxSize);
    }

// ---------- LruCache  ----------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onEntryRemovedCompat(evicted, key, oldValue, newValue);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // From API 19, getAllocationByteCount counts the full backing buffer, which can exceed
        // getByteCount. Integer division gives bitmaps under 1000 bytes a size of 0.
        int bitmapSize = Build.VERSION.SDK_INT >= 19 ? value.getAllocationByteCount() : value.getByteCount();
        return bitmapSize / 1000;
    }

    protected void onEntryRemovedCompat(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
