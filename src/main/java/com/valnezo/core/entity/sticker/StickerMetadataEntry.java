/*
 * Immutable pair of a cached JSON-writable value and its save time, which StickerMetadata extends.
 */
package com.valnezo.core.entity.sticker;

import com.valnezo.core.model.JsonWritable;

/**
 * A sticker's promotion as cached, and when it was fetched.
 */
public class StickerMetadataEntry {
    public final JsonWritable value;
    public final long savedAt;

    public StickerMetadataEntry(JsonWritable value, long savedAt) {
        this.value = value;
        this.savedAt = savedAt;
    }
}
