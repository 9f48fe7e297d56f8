/*
 * Reads an invite code from the clipboard when its text has the form "fromuid=<code>", returning
 * an empty string otherwise.
 */
package com.bradavel.live.club.love.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class InviteCodeParser {

    public static String getInviteCode(Context context) {
        String inviteCode = "";

        int version = Build.VERSION.SDK_INT;
        Log.d("getInviteCode", version + "");
        String clip = readClipboard(context);
        if (TextUtils.isEmpty(clip)) {
            return inviteCode;
        } else {
            // Splits on every "=", so "fromuid=abc=d" yields "abc"; text without "=" or with any
            // other key returns "".
            String[] split = clip.split("=");
            if (split.length > 1) {
                if ("fromuid".equals(split[0])) {
                    inviteCode = split[1];
                }
            }
        }

        return inviteCode;
    }


    /**
     * Prefers the first item of the primary clip and falls back to getText only when there is no
     * primary clip. An item without text becomes the string "null", which getInviteCode treats as
     * no code; an empty clipboard or any error returns null.
     */
    private static String readClipboard(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.getPrimaryClip() != null
                        && clipboard.hasPrimaryClip()
                        && clipboard.getPrimaryClip().getItemCount() > 0) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    CharSequence text = item.getText();
                    return String.valueOf(text);
                } else {
                    CharSequence text = clipboard.getText();
                    if (text != null && !TextUtils.isEmpty(text)) {
                        String str = text.toString();
                        if (!TextUtils.isEmpty(str)) {
                            return str;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
