/*
 * Subclass of PromotionResponseHandler that adds no behaviour; it delivers results to its listener
 * exactly as the parent does.
 */
package com.valnezo.sdk;

import com.valnezo.core.service.PromotionCallback;

/**
 * The handler of the retry-type promotion codes.
 */
class RetryPromotionResponseHandler extends PromotionResponseHandler {
    RetryPromotionResponseHandler(PromotionCallback listener) {
        super(listener);
    }
}
