/*
 * Callback that lets a text view reload once an emoji image arrives.
 */
package com.ixdetec.bqmmsdk.ui;

/**
 * Told when emoji data for a content id (a payload hash as text) has been loaded.
 */
public interface EmojiLoadListener {

    void onPackageLoaded(String packageId);
}
