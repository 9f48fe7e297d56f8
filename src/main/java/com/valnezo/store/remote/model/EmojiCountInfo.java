/*
 * Holds the store's count of new stickers and the timestamp that goes with it, filled only through
 * setters. Nothing here parses or compares them.
 */
package com.valnezo.store.remote.model;

/**
 * How many stickers are new in the store, and as of when (the timestamp the store compares with
 * the one it saw last).
 */
public class EmojiCountInfo {
    private int newEmojiCount;
    /**
     * Kept as the text the store sent. Until it is set it is null, and the count is 0.
     */
    private String newEmojiCountTimestamp;

    public int getNewEmojiCount() {
        return newEmojiCount;
    }

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public String getNewEmojiCountTimestamp() {
        return newEmojiCountTimestamp;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}
