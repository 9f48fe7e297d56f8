/*
 * Maps one Unicode code point to a Drawable. A supplementary character arrives as one int, not as
 * two surrogate chars.
 */
package com.valnezo.store.visible.ui;

import android.graphics.drawable.Drawable;

/**
 * Gives the store's keyboard and texts the app's picture of a Unicode emoji.
 */
public interface DTStoreUnicodeEmojiDrawableProvider {
    Drawable getDrawableFromCodePoint(int codePoint);
}
