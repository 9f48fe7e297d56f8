// Stand-in for Google Play services' advertising id: one id for this process, as the device's.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final String id = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        // Unlike the library, a call on the main thread does not throw IllegalStateException here.
        return new Info(id);
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
