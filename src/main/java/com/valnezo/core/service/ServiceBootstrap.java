/*
 * Creates EventKit/events under the app's files folder, parents included. A folder that already
 * exists is left as it is.
 */
package com.valnezo.core.service;

import android.content.Context;

import java.io.File;

/**
 * Lays out the SDK's folders before its services use them.
 */
public class ServiceBootstrap {
    public static void init(Context context) {
        new File(context.getFilesDir(), "EventKit" + File.separator + "events").mkdirs();
    }
}
