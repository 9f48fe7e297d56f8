package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * The sticker's package is stored on the device: show it as downloaded; else ask the server.
 */
class EmojiDetailPackageCallback implements EmojiPackage.FindOneCallback {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailPackageCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiPackage emojiPackage) {
        activity.emojiPackage = emojiPackage;
        activity.loadingBar.setVisibility(View.GONE);
        activity.updateView(true);
    }

    @Override
    public void onFailure(String message) {
        activity.requestEmojiInfo(activity.emojiCode);
    }
}
