// Stand-in for the AppsFlyer attribution SDK's stored properties: no AppsFlyer service is reached,
// so no referrer is ever stored.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerProperties {

    private static final AppsFlyerProperties instance = new AppsFlyerProperties();

    private String referrer;

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public String getReferrer(Context context) {
        return referrer;
    }
}
