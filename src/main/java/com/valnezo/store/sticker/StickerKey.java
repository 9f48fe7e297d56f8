/*
 * Splits a sticker code back into its text and package id, keeping the whole code as well. A key
 * is always returned, even for null input.
 */
package com.valnezo.store.sticker;

/**
 * A sticker's code as messages and collections carry it: "emoText@packageId" (see
 * StickerBuilder); code is the whole code, read back into its text and package.
 */
public class StickerKey {
    public final String code;
    public final String text;
    public final String packageId;

    private StickerKey(String code, String text, String packageId) {
        this.code = code;
        this.text = text;
        this.packageId = packageId;
    }

    public static StickerKey parse(String value) {
        // A null value gives a key whose three fields are all null, not a null key.
        if (value == null) {
            return new StickerKey(null, null, null);
        }
        // Splitting at the last '@' lets the text itself hold '@' as long as the package id does
        // not: "a@b@p1" gives text "a@b" and package "p1".
        int at = value.lastIndexOf('@');
        if (at < 0) {
            return new StickerKey(value, value, null);
        }
        return new StickerKey(value, value.substring(0, at), value.substring(at + 1));
    }
}
