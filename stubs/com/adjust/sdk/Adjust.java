// Stand-in for the Adjust attribution SDK: accepts the app's calls; no attribution server is
// reached, so the install stays unattributed.
package com.adjust.sdk;

import java.util.UUID;

public class Adjust {

    private static AdjustConfig config;
    private static String adid;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * The device id given once onCreate has run; null before.
     */
    public static synchronized String getAdid() {
        return adid;
    }

    /**
     * Null: with no attribution server nothing is ever attributed.
     */
    public static AdjustAttribution getAttribution() {
        return null;
    }
}
