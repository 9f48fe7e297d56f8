/*
 * toString is not overridden, so it returns each constant's declared name. Renaming a constant, or
 * changing its case, therefore changes the event name that is sent.
 */
package com.ixdetec.bqmmsdk.core.stats.event;

/**
 * Names of the SDK's usage events; toString gives the name sent with the event.
 */
public enum EventType {
    clickBackOnMyEmojisPage,
    clickBigEmojiOnKeyboard,
    clickCollectionTab,
    clickDefaultTab,
    clickDownloadedPackage,
    clickGifOnCollectionKeyboard,
    clickPackageItemOnEmojisPage,
    clickPackageItemOnShopPage,
    clickRecommendTab,
    clickSettingButtonOnCollectionKeyboard,
    clickShopBanner,
    clickShopTab,
    clickTabAt,
    clickUnicodeEmojiOnKeyboard,
    downloadPackageOnShopPage,
    downloadRecommendPackage,
    loadPackageDetailPageFail,
    loadPackageDetailPageSuccess,
    longPressBigEmojiOnKeyboard,
    longPressEmojiOnPackageDetailPage,
    longPressUnicodeEmojiOnKeyboard,
    removePackageOnMyEmojisPage,
    visitTimeOnPackageDetailPage
}
