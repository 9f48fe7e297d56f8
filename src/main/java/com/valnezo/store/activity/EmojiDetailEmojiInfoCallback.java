/*
 * Fills the detail page from the server's package model on the UI thread, showing it as not
 * downloaded, and shows the error view on failure.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.ResultCallback;

/**
 * Shows the sticker's package as the server describes it, not yet downloaded.
 */
class EmojiDetailEmojiInfoCallback extends ResultCallback<EmojiPackageModel> {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailEmojiInfoCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(EmojiPackageModel model, long expiresIn) {
        activity.runOnUiThread(() -> {
            // Set before updateView, so the download and package click listeners, which return
            // early on a null package, can now act.
            activity.emojiPackage = model.toEmojiPackage();
            activity.loadingBar.setVisibility(View.GONE);
            activity.updateView(false);
        });
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(activity::showErrorView);
    }
}
