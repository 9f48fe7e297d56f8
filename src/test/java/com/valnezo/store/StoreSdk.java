package com.valnezo.store;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradavel.live.Backend;
import com.valnezo.core.AppInfo;
import com.valnezo.sdk.ValnezoCore;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The emoji store as the app sets it up (ValnezoStore.initConfig and setUserInfo), once per test
 * run, against one backend stand-in: the SDK keeps its sign-in and threads for the process.
 */
public final class StoreSdk {
    private static BackendServer server;

    private StoreSdk() {
    }

    public static synchronized BackendServer start(Context context) throws IOException {
        if (server == null) {
            server = Backend.start(context);
        }
        // again when a start of the app in between set the SDK up with its own (hidden) keys and user
        if (!"app-1".equals(ValnezoCore.appId)) {
            ValnezoStore.initConfig(context, "app-1", "key-1");
            ValnezoStore.setUserInfo("42", "Ann", null, null, null, null, null);
        }
        AppInfo.setServer(server.url());
        return server;
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
