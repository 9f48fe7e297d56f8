/*
 * Resets the store SDK's process-wide state so each test starts like a fresh install, and offers a
 * polling wait that keeps the main looper running. start must run before a test touches the SDK,
 * and it returns the server the test application was started against. It clears the collection
 * manager, every package and its emojis in the database, and two private static holders reached by
 * reflection.
 */
package com.valnezo.store;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradavel.live.club.love.TestLoveClubApplication;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The emoji store as the started app set it up (ValnezoStore.initConfig and setUserInfo in onCreate). */
public final class StoreSdk {

    private StoreSdk() {
    }

    /** The backend stand-in the app was started against; the store's server setting points at it. */
    public static BackendServer start(Context context) {
        // the SDK keeps its collection and package managers and its database for the process; each
        // test's app starts as a fresh install, with no package downloaded
        StoreManager.instance.collectionManager = null;
        EmojiDatabase db = EmojiDatabase.getInstance();
        for (EmojiPackage pack : db.findAllPackages()) {
            // A package's emojis are deleted by package id before the package row itself.
            db.deleteEmojisByPackageId(pack.getGuid());
            db.deletePackageByGuid(pack.getGuid());
        }
        try {
            // The field is private, so it can only be cleared by reflection.
            Field packages = StoreManager.class.getDeclaredField("resourceStore");
            packages.setAccessible(true);
            packages.set(StoreManager.instance, null);
            // its stored values are this test's app's, not those of the app an earlier test started
            Field preferences = SdkPreferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            // The preferences singleton is a static field, hence set(null, null).
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If a field is missing the test fails at once, instead of running on state left by
            // another test.
            throw new AssertionError(e);
        }
        return TestLoveClubApplication.server;
    }

    /** Runs the main looper until done holds (at most 30 s). */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 1500 polls with a 20 ms sleep give about 30 s, and polling stops as soon as done holds.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a last-moment success passes, and
        // a timeout fails with a message naming what never happened.
        assertTrue(what, done.getAsBoolean());
    }
}
