/*
 * An immutable pair passed to the app's send listener; both fields are set once, in the
 * constructor.
 */
package com.valnezo.store.visible.messaging;

/**
 * A sticker the user sends: its code and its picture.
 */
public class DTStoreSticker {
    public final String code;
    public final String thumbnail;

    public DTStoreSticker(String code, String thumbnail) {
        this.code = code;
        this.thumbnail = thumbnail;
    }
}
