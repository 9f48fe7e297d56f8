/*
 * Saves and reads the IM account and token in the preference store named by
 * SessionConfig.keyLoginPref, opening that store again on each call. Reading a key that was never
 * saved returns an empty string.
 */
package com.bradavel.live.club.love.msg.config.preference;

import com.bradavel.live.club.love.auth.session.SessionConfig;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

/**
 * The IM account signed in last and its token, kept with the saved login (so a logout drops them)
 * for the IM client to sign in again at start.
 */
public class LoginPreferences {

    private static final String KEY_ACCOUNT = "im_account";
    private static final String KEY_TOKEN = "im_token";

    public static void saveAccount(String account) {
        prefs().put(KEY_ACCOUNT, account);
    }

    public static String getAccount() {
        return (String) prefs().get(KEY_ACCOUNT, "");
    }

    public static void saveToken(String token) {
        prefs().put(KEY_TOKEN, token);
    }

    /**
     * An empty string, not null, means no token has been saved.
     */
    public static String getToken() {
        return (String) prefs().get(KEY_TOKEN, "");
    }

    private static PrefsStore prefs() {
        return PrefsStore.open(AppContext.getContext(), SessionConfig.keyLoginPref);
    }
}
