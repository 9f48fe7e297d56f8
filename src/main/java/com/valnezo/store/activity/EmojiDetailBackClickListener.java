/*
 * Closes the emoji detail page with finish() when its back control is clicked.
 */
package com.valnezo.store.activity;

import android.view.View;

class EmojiDetailBackClickListener implements View.OnClickListener {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailBackClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
