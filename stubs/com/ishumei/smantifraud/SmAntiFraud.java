// Stand-in for the Shumei anti-fraud SDK: no Shumei server is reached; create gives this process a
// device id of its own.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {

    private static String deviceId;

    /**
     * The option's organization, app id and area are never read here, while the Shumei SDK needs
     * them.
     */
    public static synchronized boolean create(Context context, SmOption option) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return true;
    }

    /**
     * Null until create has run.
     */
    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static class SmOption {

        String organization;
        String appId;
        String area;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
