package com.bradavel.live.task;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;

import com.bradavel.keep.bean.http.CfgResourceResponse;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.ClubConfigManager;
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

/** Scheduled work from the app's start (issue 15): the alarms AlarmClockManager sets wake WorkReceiver, whose tasks run on the clock. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledWorkTest {

    private final List<String> requests = TestLoveClubApplication.server.state.matchRequests;

    private void advance(long seconds) {
        ShadowLooper.idleMainLooper(seconds * 1000, TimeUnit.MILLISECONDS);
        Shadows.shadowOf(TaskScheduler.getInstance().looper).idle();
    }

    private void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 600 && requests.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(count, requests.size());
    }

    @Test
    public void theAlarmsSetAtStartRunTheMatchRequestsOnTheirSchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User man = Session.signedIn("Leo", 1);
        CfgResourceResponse.SyncInitMatchCongifBean config = new CfgResourceResponse.SyncInitMatchCongifBean();
        config.setAv_time_list(new ArrayList<>(List.of(60_000L)));
        config.setAv_norm_time(300_000L);
        config.setCall_time_list(List.of(120_000L));
        ClubConfigManager.getInstance().setSyncInitMatchConfig(config);

        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        advance(0);
        assertEquals(0, requests.size());

        // the video match request after the first configured wait, then the guide messages' call
        advance(60);
        awaitRequests(1);
        advance(60);
        awaitRequests(2);
        assertEquals(List.of(man.uid + ":0", man.uid + ":1"), requests);
        // then one video match request per normal wait
        advance(239);
        assertEquals(2, requests.size());
        advance(1);
        awaitRequests(3);
        assertEquals(man.uid + ":0", requests.get(2));
    }
}
