/*
 * Callback receiving each DTImage the user chooses to send.
 */
package com.valnezo.sdk.listener;

import com.valnezo.sdk.model.DTImage;

/**
 * Told of each GIF the user sends from the SDK's keyboards.
 */
public interface GifListener {
    void onSendImage(DTImage image);
}
