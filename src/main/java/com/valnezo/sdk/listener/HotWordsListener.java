/*
 * Callback receiving the hot search word list, or a failure code and message.
 */
package com.valnezo.sdk.listener;

import java.util.List;

/**
 * Told the hot search words of the GIF keyboard.
 */
public interface HotWordsListener {
    void onResults(List<String> results);

    void onError(int code, String message);
}
