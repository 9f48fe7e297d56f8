// Stand-in for the IM UI kit's UserPreferences: the user's chat settings, kept in shared preferences.
package com.netease.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

public class UserPreferences {
    private static final String KEY_EARPHONE_MODE = "earphone_mode";

    /** Voice messages play through the earpiece instead of the speaker. */
    public static boolean isEarPhoneModeEnable() {
        SharedPreferences sp = preferences();
        return sp != null && sp.getBoolean(KEY_EARPHONE_MODE, false);
    }

    public static void setEarPhoneModeEnable(boolean on) {
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().putBoolean(KEY_EARPHONE_MODE, on).apply();
        }
    }

    private static SharedPreferences preferences() {
        Context context = NimUIKit.getContext();
        return context == null ? null : context.getSharedPreferences("UIKit." + NimUIKit.getAccount(), Context.MODE_PRIVATE);
    }
}
