/*
 * Starts the SDK: `init` stores the application context and initialises, in order, the executor
 * utilities, `AppInfo`, the service bootstrap and the database helper. Instances pair an `AppInfo`
 * with a `PrivateApiClient` and pass user profiles to it.
 */
package com.valnezo.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.db.DatabaseHelper;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.core.service.ServiceBootstrap;

public class SdkEntry {
    private static Context appContext;
    private static DatabaseHelper database;
    private final AppInfo appInfo;
    private final PrivateApiClient sink;

    public SdkEntry(AppInfo appInfo, PrivateApiClient sink) {
        this.appInfo = appInfo;
        this.sink = sink;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so a short-lived context is
        // not held statically.
        appContext = context.getApplicationContext();
        // This runs before `AppInfo.init`, because that call starts `EventUploader`, which
        // schedules its upload through `ExecutorUtils`.
        ExecutorUtils.init(appContext);
        AppInfo.init(appContext);
        ServiceBootstrap.init(appContext);
        database = new DatabaseHelper(appContext, null);
    }

    /**
     * Before `init` has run, `database` is null and this throws NullPointerException.
     */
    public static SQLiteDatabase getDatabase() {
        return database.open();
    }

    public void submit(UserProfile profile) {
        sink.setUser(profile);
    }
}
