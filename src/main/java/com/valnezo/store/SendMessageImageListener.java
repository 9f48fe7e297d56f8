/*
 * Forwards images sent from the GIF keyboard to the store's send-message listener;
 * StoreManager.init registers it through SdkFacade.setGifListener.
 */
package com.valnezo.store;

import com.valnezo.sdk.listener.ImageSendListener;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;

class SendMessageImageListener implements ImageSendListener {
    final StoreManager store;

    SendMessageImageListener(StoreManager store) {
        this.store = store;
    }

    @Override
    public void onSendImage(DTImage image) {
        // Read again on each call, so changes from setSendMessageListener or a reset apply at
        // once; when no listener is set, the image is dropped.
        DTStoreSendMessageListener listener = store.sendListener;
        if (listener != null) {
            listener.onSendDTImage(image);
        }
    }
}
