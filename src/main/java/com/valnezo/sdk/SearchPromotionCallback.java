/*
 * Reuses TrendingPromotionCallback unchanged for search responses, so parsing, status checks and
 * error codes are identical.
 */
package com.valnezo.sdk;

import com.valnezo.core.thread.Threading;
import com.valnezo.service.ResultListener;

/**
 * Search results have the form of trending ones.
 */
class SearchPromotionCallback extends TrendingPromotionCallback {
    SearchPromotionCallback(Threading.CallbackThread thread, ResultListener listener) {
        super(thread, listener);
    }
}
