/*
 * Forwards a promotion outcome to a PromotionCallback, posting every call to the main thread
 * through ExecutorUtils. On success, the entry's kind, link and image id become a PromotionResult;
 * on failure, the code and message pass through unchanged.
 */
package com.valnezo.sdk;

import com.valnezo.core.entity.promotion.PromotionEntry;
import com.valnezo.core.model.promotion.PromotionResult;
import com.valnezo.core.service.PromotionCallback;
import com.valnezo.core.service.ResponseCallback;
import com.valnezo.core.thread.ExecutorUtils;

/**
 * Hands a code's promotion to the caller on the main thread.
 */
class PromotionResponseHandler implements ResponseCallback {
    final PromotionCallback listener;

    PromotionResponseHandler(PromotionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void success(PromotionEntry entry) {
        // The result is built on the calling thread; only the listener call is posted.
        PromotionResult result = new PromotionResult(entry.kind, entry.link, entry.imageId);
        ExecutorUtils.runOnMainThread(() -> listener.success(result));
    }

    @Override
    public void fail(int code, String message) {
        ExecutorUtils.runOnMainThread(() -> listener.fail(code, message));
    }
}
