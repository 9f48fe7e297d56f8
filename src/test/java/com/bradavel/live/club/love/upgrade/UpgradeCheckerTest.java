/*
 * Checks the upgrade offer and its two limiters. The settings row opens the dialog and its button
 * opens the store. Unasked checks respect the offer's daily and total limits, while a forced
 * upgrade always shows. DailyLimiter and FrequencyLimiter are also driven directly with chosen
 * times. offer() sets the server's upgrade answer, and shownAfterCheck() runs one check and
 * reports whether a new dialog came up.
 */
package com.bradavel.live.club.love.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.settings.activity.SettingsActivity;
import com.bradavel.live.club.love.upgrade.dialog.UpgradeDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.SettingsState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeCheckerTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theVersionRowOffersTheUpgradeAndOpensTheStore() throws Exception {
        Session.signedIn("Mira", 2);
        // This offer is version 30, not forced, at most once a day and five times in all, each an
        // hour apart.
        offer(30, 0, 1, 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_version_update).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Version 30: faster matching"));
        // A non-forced offer can be closed, so its close button is visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_close).getVisibility());

        dialog.findViewById(R.id.tv_upgrade_btn).performClick();
        Intent store = Shadows.shadowOf(app).getNextStartedActivity();
        // The store link ends with the app's package name, and following it dismisses the dialog.
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unaskedChecksShowTheOfferOnlyAsOftenAsItsLimitsAllow() throws Exception {
        Session.signedIn("Mira", 2);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // once a day, an hour apart: the second check the same hour shows nothing
        offer(30, 0, 1, 5);
        assertTrue(shownAfterCheck(false));
        assertFalse(shownAfterCheck(false));
        // asked from the settings it shows all the same
        assertTrue(shownAfterCheck(true));
        // a forced upgrade shows each time, and cannot be closed
        offer(31, 1, 1, 5);
        // Force 1 ignores both limits. Two unasked checks in a row each show the dialog, even
        // though the daily limit of one is already used.
        assertTrue(shownAfterCheck(false));
        assertTrue(shownAfterCheck(false));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).getVisibility());
        // a version this app already has, or an offer for other versions, never shows
        offer(25, 1, 1, 5);
        // These checks imply the app's own version is 25. An offer of 25 is not shown, and a
        // versions list allows the offer only when it holds 25, as [21, 25] does and [20, 21] does
        // not.
        assertFalse(shownAfterCheck(true));
        offer(32, 1, 1, 5);
        TestLoveClubApplication.server.state.settings.upgrade.versions = Arrays.asList(20, 21);
        assertFalse(shownAfterCheck(true));
        TestLoveClubApplication.server.state.settings.upgrade.versions = Arrays.asList(21, 25);
        assertTrue(shownAfterCheck(true));
    }

    @Test
    public void theDailyLimiterCountsHitsOfOneDayAndWaitsItsInterval() {
        SharedPreferences prefs = app.getSharedPreferences("limits", Context.MODE_PRIVATE);
        // This limiter allows an hour between hits and at most two hits a day, and keeps its time
        // and count under the keys "time" and "count".
        DailyLimiter limiter = new DailyLimiter(prefs, "time", HOUR, "count", 2);
        Calendar morning = Calendar.getInstance();
        morning.set(2026, Calendar.MARCH, 10, 8, 0, 0);
        long day = morning.getTimeInMillis();
        assertTrue(limiter.isAllowed(day));
        limiter.recordHit(day);
        // Half an hour after the first hit is inside the one-hour interval, so the check is
        // refused.
        assertFalse(limiter.isAllowed(day + HOUR / 2));
        assertTrue(limiter.isAllowed(day + 2 * HOUR));
        limiter.recordHit(day + 2 * HOUR);
        assertEquals(2, DailyLimiter.readDailyCount(prefs, "time", "count", day + 2 * HOUR));
        // Four hours on, the interval has passed, but two hits already fill the day's limit.
        assertFalse(limiter.isAllowed(day + 4 * HOUR));
        // the next day counts from nought
        assertEquals(0, DailyLimiter.readDailyCount(prefs, "time", "count", day + 24 * HOUR));
        assertTrue(limiter.isAllowed(day + 24 * HOUR));
        limiter.recordHit(day + 24 * HOUR);
        // The hit on the new day starts the count again, so it is 1 rather than 3.
        assertEquals(1, limiter.getCount());
    }

    @Test
    public void theFrequencyLimiterCapsHitsForGood() {
        SharedPreferences prefs = app.getSharedPreferences("limits", Context.MODE_PRIVATE);
        // This limiter has the same interval and cap as above, but its count is not reset by day.
        // After two hits every later check is refused, even two days on.
        FrequencyLimiter limiter = new FrequencyLimiter(prefs, "time", HOUR, "count", 2, true);
        long now = System.currentTimeMillis();
        // Right after construction, a check at this instant is refused while one two hours later
        // is allowed, so the interval applies even before the first hit.
        assertFalse(limiter.isAllowed(now));
        assertTrue(limiter.isAllowed(now + 2 * HOUR));
        limiter.recordHit(now + 2 * HOUR);
        limiter.recordHit(now + 4 * HOUR);
        assertFalse(limiter.isAllowed(now + 48 * HOUR));
        limiter.reset();
        assertEquals(0, FrequencyLimiter.readCount(prefs, "count"));
        // After reset, a check at the original instant is allowed again, so both the count and the
        // interval are cleared.
        assertTrue(limiter.isAllowed(now));
    }

    private static void offer(int version, int force, int dailyLimit, int limit) {
        // Every offer uses one-hour intervals; only the version, the force flag and the two limits
        // vary.
        SettingsState.Upgrade upgrade = new SettingsState.Upgrade();
        upgrade.version = version;
        upgrade.force = force;
        upgrade.content = "Version " + version + ": faster matching";
        upgrade.dailyIntervals = Arrays.asList(HOUR);
        upgrade.dailyLimit = dailyLimit;
        upgrade.intervals = Arrays.asList(HOUR);
        upgrade.limit = limit;
        TestLoveClubApplication.server.state.settings.upgrade = upgrade;
    }

    /** Runs a check and tells whether it showed a new upgrade dialog. */
    private static boolean shownAfterCheck(boolean byClick) throws Exception {
        // The previous dialog is dismissed but kept, so a new dialog is told apart by identity
        // rather than by whether one is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        if (before != null) {
            before.dismiss();
        }
        AtomicInteger checks = TestLoveClubApplication.server.state.settings.upgradeChecks;
        // The server counts the checks it receives, and a count above this value shows the request
        // arrived.
        int asked = checks.get();
        UpgradeChecker.checkUpgrade(byClick);
        // the answer comes back on another thread, then to the main thread
        Wait.until(() -> checks.get() > asked);
        // Ten 50 ms sleeps, each followed by a main-looper idle, give the reply time to be posted
        // back and shown. A fixed number of rounds is used because a check that shows nothing
        // leaves no sign to wait for.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog() != before;
    }
}
