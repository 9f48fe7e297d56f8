/*
 * Callback pair for an emoji lookup by codes: success carries the list, failure the throwable.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Result of loading the emojis of a text's codes: the emojis found, or the error.
 */
public interface EmojiListListener {

    void onEmojisLoaded(List<Emoji> emojis);

    void onError(Throwable error);
}
