/*
 * Tracks, separately for private chat and live rooms, whether the user ticked the option to skip
 * the send-gift tips. Each flag is read from the logged-in user's preferences the first time it is
 * needed and then cached in static fields. saveTipsFlag writes true to both the preferences and
 * the cache. reset clears the cache, so the next query reads the preferences again.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.content.Context;

import com.bradavel.keep.bean.UserLoginInfo;

public class GiftTipsManager {
    private static boolean imTipsLoaded = false;
    private static boolean liveTipsLoaded = false;
    private static boolean imTipsChecked = false;                 // 私聊界面是否勾选了该选项
    private static boolean liveTipsChecked  = false;                 // 直播界面是否勾选了该选项
    private static GiftTipsState state = new GiftTipsState();

    public static void reset() {
        imTipsLoaded = false;
        liveTipsLoaded = false;
        imTipsChecked = false;
        liveTipsChecked = false;
    }

    /**
     * Returns one shared state object that is overwritten on every call, so callers should read it
     * before querying again. Example: with the flag ticked and giftNo 600000, tips are disabled
     * but bigGift is true; with giftNo 100 both are false. With the flag unticked both are true.
     */
    public static GiftTipsState getTipsState(Context context, boolean isIM,int giftNo) {
        boolean isTipsLoaded = isIM ? imTipsLoaded : liveTipsLoaded;
        if (!isTipsLoaded) {
            loadTipsFlag(context, isIM);
        }
        boolean isTipsChecked = isIM ? imTipsChecked : liveTipsChecked;
        boolean isTipsEnable = !isTipsChecked;
        boolean isBigGift = !isTipsChecked || giftNo > 500000;
        state.setTipsEnabled(isTipsEnable);
        state.setBigGift(isBigGift);
        return state;
    }

    /**
     * A missing key reads as false, so tips stay enabled until the user ticks the option.
     */
    private static void loadTipsFlag(Context context, boolean isIM) {
        if (isIM) {
            imTipsChecked = (Boolean) UserLoginInfo.getInstance().getSpUtils().get("gift_tips_im", false);
            imTipsLoaded = true;
        } else {
            liveTipsChecked = (Boolean) UserLoginInfo.getInstance().getSpUtils().get("gift_tips_live", false);
            liveTipsLoaded = true;
        }
    }

    /**
     * Only ever stores true; reset clears the cached values but leaves the stored true in the
     * preferences, so the next load reads it back.
     */
    public static void saveTipsFlag(Context context, boolean isIM) {
        if (isIM) {
            UserLoginInfo.getInstance().getSpUtils().put("gift_tips_im", true);
            imTipsChecked = true;
        } else {
            UserLoginInfo.getInstance().getSpUtils().put("gift_tips_live", true);
            liveTipsChecked = true;
        }
    }
    public static class GiftTipsState {
        private boolean tipsEnabled;  // 弹出气泡开关
        private boolean bigGift;      // 是否变成大礼物

        public boolean getTipsEnabled() {
            return tipsEnabled;
        }

        public boolean getBigGift() {
            return bigGift;
        }

        public void setTipsEnabled(boolean tipsEnabled) {
            this.tipsEnabled = tipsEnabled;
        }

        public void setBigGift(boolean bigGift) {
            this.bigGift = bigGift;
        }
    }
}
