/*
 * Keeps two things in the "version_sp" preferences: a global switch for the realtime translation
 * tip and a shown flag for each user and chat. While the switch is on, RealtimeTransDialog shows
 * at most once for each user and chat pair.
 */
package com.bradavel.live.club.love.imsettings;

import android.content.Context;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.msg.view.RealtimeTransDialog;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

public class RealtimeTransSettings {
    public static void disableRealtimeTrans() {
        // Turns the switch off for every user and chat; nothing here turns it back on.
        PrefsStore.open(AppContext.getContext(), "version_sp").put("setting_im_realtime_trans", false);
    }

    public static void showRealtimeTransTip(Context context, String chatId) {
        PrefsStore prefsStore = PrefsStore.open(AppContext.getContext(), "version_sp");
        boolean switchOn = (boolean) prefsStore.get("setting_im_realtime_trans", true);
        // Both keys default to true, so a new user and chat pair shows the tip. The flag is set to
        // false right after the tip shows.
        boolean hasTipUser = switchOn && (boolean) prefsStore.get("realtime_trans" + UserLoginInfo.getInstance().getUid() + "_" + chatId, true);
        if (switchOn && hasTipUser) {
            RealtimeTransDialog dialog = new RealtimeTransDialog(context, chatId);
            dialog.show();
            prefsStore.put("realtime_trans" + UserLoginInfo.getInstance().getUid() + "_" + chatId, false);
        }
    }
}
