/*
 * Passes the result of an ad load back to the owning EmojiPageView on the main thread. Failure and
 * success do the same work: each marks the view as tracked and reports an open with the page
 * kind's name. They differ only in the openSucceeded flag, which is false on failure and true on
 * success. The ad link and page are fixed at construction.
 */
package com.valnezo.store.keyboard.paging;

import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.tab.TabPage;

class AdLoadListener implements DTOutcomeListener {
    final EmojiPageView owner;
    final ItemLink adData;
    final TabPage pageData;

    AdLoadListener(EmojiPageView emojiPageView, ItemLink itemLink, TabPage page) {
        owner = emojiPageView;
        adData = itemLink;
        pageData = page;
    }

    private void showAdPage(ItemLink adData, TabPage pageData) {
        owner.tracked = true;
        owner.openSucceeded = false;
        owner.reportOpen(adData, pageData.kind.name());
    }

    private void showAdPageAndSkip(ItemLink adData, TabPage pageData) {
        owner.tracked = true;
        owner.openSucceeded = true;
        owner.reportOpen(adData, pageData.kind.name());
    }

    @Override
    public void onFailure(int code, String msg) {
        final ItemLink adData = this.adData;
        final TabPage nativeSection = this.pageData;
        ExecutorUtils.runOnMainThread(() -> showAdPage(adData, nativeSection));
    }

    @Override
    public void onSuccess() {
        // The fields are copied into locals before posting, so the posted task reads the values as
        // they are at callback time.
        final ItemLink adData = this.adData;
        final TabPage nativeSection = this.pageData;
        ExecutorUtils.runOnMainThread(() -> this.showAdPageAndSkip(adData, nativeSection));
    }
}
