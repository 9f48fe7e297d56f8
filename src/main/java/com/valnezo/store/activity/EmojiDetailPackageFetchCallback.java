/*
 * Receives the server's sticker record. With a package id, the package is looked up on the device
 * and handed to EmojiDetailPackageCallback; without one, the page asks for the sticker's info
 * directly.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.Emoji2;

/**
 * With the sticker known to the server, looks for its package on the device.
 */
class EmojiDetailPackageFetchCallback extends ResultCallback<Emoji2> {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailPackageFetchCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(Emoji2 emoji, long expiresIn) {
        if (emoji.getPackageId() != null) {
            EmojiPackage.findByGUID(activity, emoji.getPackageId(), new EmojiDetailPackageCallback(activity));
        } else {
            activity.requestEmojiInfo(activity.emojiCode);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed request ends the chain at the error view, posted to the UI thread.
        activity.runOnUiThread(activity::showErrorView);
    }
}
