/*
 * Checks that PrefsStore, opened by name, keeps strings, ints, booleans and longs across two
 * handles to the same name. It also returns the default for a missing key, and clear() through one
 * handle empties what the other reads. A second test checks that turning LoveClubLogger on is
 * saved as a boolean in MMKV.
 */
package com.bradavel.live.club.love.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.storage.MmkvStore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void valuesComeBackWithTheTypeOfTheDefault() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore store = PrefsStore.open(app, "version_sp");
        store.put("domain_custom_save", "127.0.0.1:9000");
        store.put("count", 3);
        store.put("flag", true);
        store.put("time", 12L);

        PrefsStore again = PrefsStore.open(app, "version_sp");
        assertEquals("127.0.0.1:9000", again.get("domain_custom_save", ""));
        // get returns the stored value typed like the default: 0 gives back the int 3, and 0L the
        // long 12.
        assertEquals(3, again.get("count", 0));
        assertEquals(true, again.get("flag", false));
        assertEquals(12L, again.get("time", 0L));
        assertEquals("none", again.get("missing", "none"));

        again.clear();
        // clear() through again is seen by store, which was opened earlier under the same name.
        assertEquals("", store.get("domain_custom_save", ""));
    }

    @Test
    public void theLogSwitchIsKeptInMmkv() {
        // MMKV is initialised first, so that MmkvStore and the logger can use it.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        LoveClubLogger.getInstance().setEnabled(true);
        assertTrue(MmkvStore.getInstance().getMmkv().decodeBool("domain_log_save", false));
    }
}
