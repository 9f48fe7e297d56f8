/*
 * Static helpers for app and device identifiers, locale-based gating and opening the store page.
 * The getters cache their first non-empty result in static fields and return it on later calls.
 * isUnrestricted and isAllowedFor compare the LocaleManager language with
 * ChineseTextUtil.defaultLanguage, and openAppStore tries the store app first and falls back to a
 * web link.
 */
package com.bradavel.live.club.love.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.locale.ChineseTextUtil;
import com.bradavel.live.club.love.locale.LocaleManager;

import app.rpc.records.AppConstants2;

import com.mt.http.util.AppInfoUtil;
import com.mt.http.util.NetworkUtil;
import com.tendcloud.tenddata.TCAgent;

public class AppHelper {

    private static String cachedVersionName;
    private static String cachedVersionCode;
    private static String cachedChannel;
    private static String cachedDeviceId;
    private static String cachedNetInfo;

    public static String getDeviceId(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so a lookup that returns empty is repeated
        // on every call instead of being cached.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = TCAgent.getDeviceId(context);
        }
        return cachedDeviceId;
    }

    public static String getNetInfo(Context context) {
        if (TextUtils.isEmpty(cachedNetInfo)) {
            cachedNetInfo = NetworkUtil.getNetInfo(context);
        }
        return cachedNetInfo;
    }

    public static String getVersionName() {
        if (TextUtils.isEmpty(cachedVersionName)) {
            cachedVersionName = AppInfoUtil.getVersionName();
        }
        return cachedVersionName;
    }

    public static String getVersionCode() {
        if (TextUtils.isEmpty(cachedVersionCode)) {
            cachedVersionCode = AppInfoUtil.getVersionCode();
        }
        return cachedVersionCode;
    }

    public static String getChannel() {
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = AppInfoUtil.getChannel();
        }
        return cachedChannel;
    }

    /**
     * True when no language is set, when the language equals the default ignoring case, or when
     * the language code equals the default or starts with it followed by "-"; the default followed
     * directly by other letters does not match.
     */
    public static boolean isUnrestricted() {
        String language = LocaleManager.getInstance().getLanguage();
        String country = LocaleManager.getInstance().getCountry();

        if (TextUtils.isEmpty(language)) {
            return true;
        }
        if (language.equalsIgnoreCase(ChineseTextUtil.defaultLanguage)) {
            return true;
        } else {
            String languageCode = LocaleManager.getInstance().getLanguageCode();
            return languageCode.equalsIgnoreCase(ChineseTextUtil.defaultLanguage) || languageCode.startsWith(ChineseTextUtil.defaultLanguage + "-");
        }
    }

    /**
     * For the default language the answer is whether regions holds no Chinese text. Otherwise
     * false only when the resolved regions value matches the locale as language, language-country
     * or language-rcountry, ignoring case. Example: language "en", country "US" is compared
     * against "en", "en-US" and "en-rUS".
     */
    public static boolean isAllowedFor(String regions) {
        String language = LocaleManager.getInstance().getLanguage();
        String country = LocaleManager.getInstance().getCountry();

        if (TextUtils.isEmpty(language)) {
            return true;
        } else {
            String languageCountry = language + "-" + country;
            String languageRegion = language + "-r" + country;

            if (language.equalsIgnoreCase(ChineseTextUtil.defaultLanguage)) {
                return !ChineseTextUtil.containsChinese(regions);
            } else {
                // regions is passed through ClubConfigManager.resolveString before the comparison.
                String url = ClubConfigManager.getInstance().resolveString(regions);
                if (languageCountry.equalsIgnoreCase(url)
                        || language.equalsIgnoreCase(url)
                        || languageRegion.equalsIgnoreCase(url)) {
                    return false;
                }

                return true;
            }
        }
    }


    /**
     * 跳转到商店对应
     */
    public static void openAppStore(Context context) {
        // getLaunchIntentForPackage returns null when the store app is not installed; the
        // resulting exception, like any other failure in this block, leads to the web fallback.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppConstants2.STORE_PACKAGE);
            intent.setComponent(new ComponentName(AppConstants2.STORE_PACKAGE, AppConstants2.STORE_ACTIVITY));
            // NEW_TASK is needed because callers may pass the application context rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(AppConstants2.STORE_DETAILS_URI + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(AppConstants2.STORE_WEB_URI + context.getPackageName()));
            // A missing handler for the web link is printed and ignored, so nothing opens.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
