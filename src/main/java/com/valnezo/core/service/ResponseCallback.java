/*
 * Two outcomes: success with the cached or fetched entry, or fail with a code and message.
 */
package com.valnezo.core.service;

import com.valnezo.core.entity.promotion.PromotionEntry;

/**
 * Told the promotion of a code, from the cache or the server.
 */
public interface ResponseCallback {
    void success(PromotionEntry entry);

    void fail(int code, String message);
}
