/*
 * Requests the server's new-emoji-count timestamp and compares it with the one cached in
 * SdkPreferences on the background handler. A difference sets the controller's localeChanged flag,
 * and the keyboard is then told on the UI handler. The server value stays in serverLocale so
 * reportTabClick can store it later. Failures are only logged, and localeChanged keeps its value.
 */
package com.valnezo.store.widget;

import android.text.TextUtils;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.EmojiCountInfo;
import com.ixdetec.baseframe.util.Logger;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

class ShopInfoCallback extends ResultCallback<EmojiCountInfo> {
    final StorePanelController presenter;

    ShopInfoCallback(StorePanelController presenter, CallbackThread thread) {
        super(thread);
        this.presenter = presenter;
    }

    private void notifyLocaleChanged() {
        // The keyboard is held weakly, so it may be gone by the time this runs; then nothing is
        // updated.
        DTStoreKeyboard keyboard = (DTStoreKeyboard)presenter.keyboardRef.get();
        if (keyboard != null) {
            keyboard.setLocaleChanged(presenter.localeChanged);
        }
    }

    private void onShopInfoLoaded(EmojiCountInfo info) {
        presenter.serverLocale = info.getNewEmojiCountTimestamp();
        String cachedLocale = SdkPreferences.getInstance().getNewEmojiCountTimestamp();
        // TextUtils.equals counts two nulls as equal, so a value missing on both sides counts as
        // unchanged.
        presenter.localeChanged = !TextUtils.equals(presenter.serverLocale, cachedLocale);
        ExecutorUtils.uiHandler.post(() -> notifyLocaleChanged());
    }

    @Override
    public void onData(EmojiCountInfo data, long timestamp) {
        ExecutorUtils.backgroundHandler.post(() -> onShopInfoLoaded(data));
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.log("errorcode =" + errorCode + " " + message + " when getErrorCode");
    }
}
