package com.bradavel.live.club.love.navigation;

import com.bradavel.keep.bean.UserLoginInfo;

/**
 * The chat background the server sets for every conversation (app config "global_bg").
 */
public class ChatBackgroundCache {

    private static final String KEY_GLOBAL_BG = "chat_global_bg";

    public static void saveGlobalBg(String url) {
        UserLoginInfo.getInstance().getSpUtils().put(KEY_GLOBAL_BG, url == null ? "" : url);
    }
}
