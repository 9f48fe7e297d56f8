package com.ixdetec.bqmmsdk.core;

/**
 * Fetches emoji images for BqmmManager; set up by initDownloader.
 */
public interface EmojiDownloader {
}
