/*
 * The app implements both methods: a sticker arrives as its code and thumbnail, and a GIF as the
 * SDK's own image type.
 */
package com.valnezo.store.visible.messaging;

import com.valnezo.sdk.model.DTImage;

/**
 * The app's listener for what the user sends from the store's keyboard: a sticker or a GIF.
 */
public interface DTStoreSendMessageListener {
    void onSendSticker(DTStoreSticker sticker);

    void onSendDTImage(DTImage image);
}
