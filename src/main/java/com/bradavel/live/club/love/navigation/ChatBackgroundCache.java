/*
 * Stores the global chat background URL under a single key in the "file_settings" preference
 * store.
 */
package com.bradavel.live.club.love.navigation;

import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

/**
 * The chat background the server sets for every conversation (app config "global_bg"), kept in
 * the "file_settings" store beside the user's other settings.
 */
public class ChatBackgroundCache {

    private static final String KEY_GLOBAL_BG = "chat_global_bg";

    public static void saveGlobalBg(String url) {
        // A null URL is stored as an empty string, so the key is always written.
        PrefsStore.open(AppContext.getContext(), "file_settings").put(KEY_GLOBAL_BG, url == null ? "" : url);
    }
}
