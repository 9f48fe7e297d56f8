/*
 * Follows the match requests sent by scheduled work after sign-in. The test fires the two alarms
 * once they are set, then moves the clock and counts the requests the test server records as uid
 * and type. Two helpers keep the main looper and the scheduler's looper in step with the clock.
 */
package com.bradavel.live.task;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;

import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.State;

/** Scheduled work from the app's start: the alarms AlarmClockManager sets once the match config is in wake WorkReceiver, whose tasks run on the clock. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledWorkTest {

    /**
     * The server appends each match request to this list, so its size and order are what the test
     * checks.
     */
    private final List<String> requests = TestLoveClubApplication.server.state.matchRequests;

    private void advance(long seconds) {
        // Idling the main looper moves the shared clock forward. The scheduler's looper is then
        // idled so its tasks due by the new time run.
        ShadowLooper.idleMainLooper(seconds * 1000, TimeUnit.MILLISECONDS);
        Shadows.shadowOf(TaskScheduler.getInstance().looper).idle();
    }

    private void awaitRequests(int count) throws InterruptedException {
        // Polls up to 600 times 50 ms, about 30 seconds, because requests are answered off the
        // main thread. The exact count is asserted, so an extra request fails too.
        for (int i = 0; i < 600 && requests.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(count, requests.size());
    }

    @Test
    public void theAlarmsSetOnceTheMatchConfigIsInRunTheMatchRequestsOnItsSchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User man = Session.signedIn("Leo", 1);
        // the start asked for the match config (the stand-in's, AvchatState.matchConfig) before the alarms
        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
        Wait.until(() -> alarms.getScheduledAlarms().size() == 2);
        // The alarms are copied first, so firing one cannot disturb the loop over the scheduled
        // list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        advance(0);
        // Firing the alarms sends nothing at once; the first request waits a minute.
        assertEquals(0, requests.size());

        // the video match request after the first wait (a minute), then the guide messages' call (two)
        advance(60);
        awaitRequests(1);
        advance(60);
        awaitRequests(2);
        assertEquals(List.of(man.uid + ":0", man.uid + ":1"), requests);
        // then one video match request per normal wait (five minutes)
        advance(239);
        assertEquals(2, requests.size());
        advance(1);
        awaitRequests(3);
        assertEquals(man.uid + ":0", requests.get(2));
    }
}
