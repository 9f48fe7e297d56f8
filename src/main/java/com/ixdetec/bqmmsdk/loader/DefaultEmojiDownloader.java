/*
 * An EmojiDownloader whose body is empty and declares no members of its own.
 */
package com.ixdetec.bqmmsdk.loader;

import com.ixdetec.bqmmsdk.core.EmojiDownloader;

public class DefaultEmojiDownloader implements EmojiDownloader {
}
