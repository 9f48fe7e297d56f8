/*
 * Gets true if the word is in the white list; RunOnHandlerJob also sends false after a lookup
 * error.
 */
package com.valnezo.service;

public interface WhiteListCallback {
    void onResult(boolean inWhiteList);
}
