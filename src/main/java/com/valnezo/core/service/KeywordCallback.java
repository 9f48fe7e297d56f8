package com.valnezo.core.service;

import com.valnezo.service.WhiteListCallback;

/**
 * Told whether a keyword is in the app's white list.
 */
public interface KeywordCallback extends WhiteListCallback {
}
