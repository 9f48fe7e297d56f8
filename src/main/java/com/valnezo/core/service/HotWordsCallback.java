/*
 * Receives the hot words list on success, or an error code and message on failure.
 */
package com.valnezo.core.service;

import java.util.List;

public interface HotWordsCallback {
    void onSuccess(List<String> hots);

    void onFailure(int errorCode, String message);
}
