package com.ixdetec.bqmmsdk.emojidata.listener;

/**
 * The host's listener for GIF events, registered with BqmmManager.setGifListener.
 */
public interface GifListener {
}
