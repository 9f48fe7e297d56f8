/*
 * Reads the new-message notification flag from its own preference store and returns true when
 * nothing has been saved. This class never writes the flag.
 */
package com.bradavel.live.club.love.msg.config.preference;

import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

/**
 * Whether the IM client shows notifications of new messages; on until switched off.
 */
public class NotificationPreferences {

    private static final String PREFS = "notification_pref";
    private static final String KEY_ENABLED = "notification_enabled";

    public static boolean isNotificationEnabled() {
        return (Boolean) PrefsStore.open(AppContext.getContext(), PREFS).get(KEY_ENABLED, true);
    }
}
