/*
 * Reads the Play Store install referrer once and saves it in private preferences. It also returns
 * referrer values from Adjust, AppsFlyer or those saved preferences. A debug parameters file, when
 * it has the matching key, overrides each of these getters.
 */
package app.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.adjust.sdk.Adjust;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerProperties;

public class InstallReferrerHelper {

    /**
     * The lowest store version code at which the referrer lookup is tried.
     */
    private static final Integer MINIMUM_REQUIRED_VERSION = 80837300;
    /**
     * Cached after the first lookup. PackageUtil returns -1 when the store is missing, which fails
     * the version check below.
     */
    private static Integer vendingVersionCode = null;

    /**
     * 在尚未保存安装来源时，从 Play 商店读取一次并保存。
     */
    public static void checkInstallReferrer(final Context context) {
        if (vendingVersionCode == null) {
            vendingVersionCode = SdkUtil.getAppVersionCode(context, "com.android.vending");
        }

        // The lookup runs only when no referrer is already stored, whether in preferences or in
        // the debug file.
        if ((vendingVersionCode >= MINIMUM_REQUIRED_VERSION) && StringUtil.isEmpty(getStoredInstallReferrer(context))) {
            try {
                final InstallReferrerClient client = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
                client.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try {
                                    // The connection is closed only on the success path. Other
                                    // response codes, and any exception here, are silently
                                    // ignored.
                                    ReferrerDetails details = client.getInstallReferrer();
                                    if (details != null) {
                                        saveInstallReferrer(context, details);
                                    }
                                    client.endConnection();
                                } catch (Exception ignored) {
                                }
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The debug file's "referrer" key comes first, then the Adjust attribution campaign. Any
     * exception, including a missing attribution, returns null.
     */
    public static String getAdjustReferrer() {
        try {
            String referrer = JsonUtil.getJsonString(SdkUtil.readDebugParams(), "referrer");
            if (!StringUtil.isEmpty(referrer)) {
                return referrer;
            }
            return Adjust.getAttribution().campaign;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static String getAppsFlyerReferrer(Context context) {
        try {
            String referrer = JsonUtil.getJsonString(SdkUtil.readDebugParams(), "referrer");
            if (!StringUtil.isEmpty(referrer)) {
                return referrer;
            }
            return AppsFlyerProperties.getInstance().getReferrer(context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * optString gives an empty string for a missing key, so the saved preference is used whenever
     * the debug file lacks "install_referrer".
     */
    public static String getStoredInstallReferrer(Context context) {
        try {
            String referrer = JsonUtil.getJsonString(SdkUtil.readDebugParams(), "install_referrer");
            if (!StringUtil.isEmpty(referrer)) {
                return referrer;
            }
            return getPrefs(context).getString("install_referrer", null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void saveInstallReferrer(Context context, ReferrerDetails details) {
        if (details == null) {
            return;
        }
        // apply writes the values in the background, so a read right after this call may run
        // before the write finishes.
        getPrefs(context).edit()
                .putString("install_referrer", details.getInstallReferrer())
                .putLong("referrer_click_timestamp_seconds", details.getReferrerClickTimestampSeconds() * 1000L)
                .putLong("install_begin_timestamp_seconds", details.getInstallBeginTimestampSeconds() * 1000L)
                .apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("referrer_state", Context.MODE_PRIVATE);
    }
}
