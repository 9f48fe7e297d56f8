/*
 * Completes the device lookup that EmojiDetailPackageFetchCallback starts: a found package becomes
 * the page's package, and a failed lookup passes the sticker's code to requestEmojiInfo.
 */
package com.valnezo.store.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * Shows the sticker's package: downloaded when it is stored on the device (findByGUID marks it
 * "1"), else as the server describes it; with neither, asks the server for the sticker's package.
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
        // Any downstate other than "1", null included, shows the package as not downloaded.
        activity.updateView(TextUtils.equals(emojiPackage.getDownstate(), "1"));
    }

    @Override
    public void onFailure(String message) {
        activity.requestEmojiInfo(activity.emojiCode);
    }
}
