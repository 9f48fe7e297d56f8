/*
 * Gets a promotion result on success, or a status code and message on failure.
 */
package com.valnezo.core.service;

import com.valnezo.core.model.promotion.PromotionResult;

public interface PromotionCallback {
    void success(PromotionResult result);

    void fail(int statusCode, String errMessage);
}
