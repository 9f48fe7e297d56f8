/*
 * Does nothing before the page has a package; after that it opens the package under the
 * "EmojiPackages" extra, the same key the shop list uses.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the detail page of the sticker's package.
 */
class EmojiDetailPackageClickListener implements View.OnClickListener {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailPackageClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emojiPackage == null) {
            return;
        }
        Intent intent = new Intent(activity, DTStorePackageDetailActivity.class);
        intent.putExtra("EmojiPackages", activity.emojiPackage);
        activity.startActivity(intent);
    }
}
