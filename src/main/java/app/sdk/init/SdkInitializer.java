/*
 * Keeps the application context and uses it to start the one-time install referrer lookup.
 */
package app.sdk.init;

import android.content.Context;

import app.sdk.util.InstallReferrerHelper;

public class SdkInitializer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        InstallReferrerHelper.checkInstallReferrer(appContext);
    }
}
