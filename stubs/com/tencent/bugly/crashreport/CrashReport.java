// Stand-in for the Bugly crash reporting SDK: accepts its start-up; no report is sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;

    /**
     * Only the app id is kept: no crash handler is installed, unlike Bugly, which starts catching
     * crashes here.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}
