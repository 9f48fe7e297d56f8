/*
 * Either onResult with a map from sticker code to promotion, or onFailure with a code and message.
 */
package com.valnezo.core.service;

import com.valnezo.core.model.JsonWritable;

import java.util.HashMap;

/**
 * Told the promotions of a list of stickers, by sticker code.
 */
public interface ListCallback {
    void onResult(HashMap<String, JsonWritable> results);

    void onFailure(int code, String message);
}
