/*
 * Robolectric tests of the mission card that comes over a signed-in man's screen when the match
 * task produces a mission in the server's avchat state. home() gives him coins and the camera and
 * microphone permissions, then opens the home screen through CallTest.home(). offer() runs
 * PrepareForMatchTask and waits for the card. The tests accept the card, let it go, let it time
 * out, accept an already ended mission, or destroy the screen under it, and then check the
 * mission's state, the server's calls and the mission logs.
 */
package com.bradavel.live.club.love.mission;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.CallTest;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.mission.activity.MissionLogsActivity;
import com.bradavel.live.task.AvMatchTask;
import com.bradavel.live.task.PrepareForMatchTask;
import com.bradavel.live.ui.activitys.avchat.AgoraAVChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.AvchatState;
import server.State;

import static com.bradavel.live.club.love.agora.avchat.CallTest.started;
import static com.bradavel.live.Wait.until;
import static com.bradavel.live.club.love.agora.avchat.MatchTest.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Missions offered to a man on another screen than the match screen: the incoming card, taken or not, and the logs. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    /** The app's match task asks the stand-in for a woman: her mission's card comes over the screen. */
    static AvchatState.Mission offer(Activity screen) throws InterruptedException {
        // The count is taken first, so the check after the wait proves that exactly one mission
        // was added by this run of the task.
        int before = TestLoveClubApplication.server.state.avchat.missions.size();
        // Runs the match task on the test thread; the card shows up on the main looper, and
        // until() pumps that looper while it waits.
        new PrepareForMatchTask().run();
        until(() -> screen.findViewById(R.id.mission_incoming_layout) != null);
        assertEquals(before + 1, TestLoveClubApplication.server.state.avchat.missions.size());
        return TestLoveClubApplication.server.state.avchat.missions.get(before + 1);
    }

    static Activity home(State.User man) throws InterruptedException {
        // Puts 100 coins on the man's account in the server's state before the home screen opens.
        TestLoveClubApplication.server.state.avchat.coins.put(man.uid, 100);
        // Grants the permissions on the application's shadow, so the call screen that accepting
        // opens finds them already given.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return CallTest.home();
    }

    @Test
    public void missionOfferedOnTheHomeScreenIsTakenCallsTheWomanAndIsLogged() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User woman = state.register("Zoe", 2);
        // a birthday on the first of January: 22 on any day of the year
        state.profiles.profile(woman.uid).birthday = (Calendar.getInstance().get(Calendar.YEAR) - 22) + "/01/01";
        // Signs in Yan with 1 (the woman above was registered with 2) and opens his home screen
        // with coins and permissions.
        Activity home = home(Session.signedIn("Yan", 1));
        AvchatState.Mission mission = offer(home);
        // The card's age is worked out from the profile's birthday: the current year minus 22, on
        // the first of January, gives 22.
        assertEquals("22", ((TextView) home.findViewById(R.id.mission_incoming_age)).getText().toString());

        home.findViewById(R.id.tv_mission_incoming_accept).performClick();
        // Accepting must open the call activity; the mission's state is checked only after that
        // start.
        started(AgoraAVChatActivity.class);
        assertEquals("accepted", mission.state);
        // The server's call is looked up by the RTC id the app's call manager holds, which ties
        // the app's channel to the server's record; its callee must be the woman.
        AvchatState.Call call = state.avchat.calls.get(AgoraAVChatManager.getInstance().getRtcId());
        assertEquals(woman.uid, call.callee);
        // Joins the woman to the call through MatchTest.connect, using the call's rtId.
        connect(call.rtId, woman);

        // The home screen's history button opens the mission logs.
        home.findViewById(R.id.match_history).performClick();
        MissionLogsActivity logs = started(MissionLogsActivity.class);
        RecyclerView list = logs.findViewById(R.id.mission_logs_listview);
        // The logs are loaded from the server, so the wait needs the list to be visible and to
        // have at least one row.
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // The first row shows the woman from the accepted mission, with the same age as the card.
        assertEquals("Zoe", ((TextView) list.getChildAt(0).findViewById(R.id.mission_logs_item_nickname)).getText().toString());
        assertEquals("22", ((TextView) list.getChildAt(0).findViewById(R.id.user_age)).getText().toString());
    }

    @Test
    public void missionLetGoEndedOrUnansweredStartsNoCall() throws Exception {
        State state = TestLoveClubApplication.server.state;
        state.register("Ada", 2);
        Activity home = home(Session.signedIn("Ben", 1));

        // let go: refused, and counted towards the interrupt tips
        AvchatState.Mission letGo = offer(home);
        // Hanging up removes the card at once, with no wait before the null check, but the refusal
        // reaches the server later, hence the wait on the state.
        home.findViewById(R.id.tv_mission_incoming_hangup).performClick();
        assertNull(home.findViewById(R.id.mission_incoming_layout));
        until(() -> letGo.state.equals("refused"));
        // AvMatchTask.pendingCount is static, so the 1 here counts this single let-go.
        assertEquals(1, AvMatchTask.pendingCount);

        // unanswered: the card closes at its timeout
        AvchatState.Mission unanswered = offer(home);
        // Moves the main looper's clock on by missionTimeout seconds, so the card's timer runs
        // out.
        ShadowLooper.idleMainLooper(state.avchat.missionTimeout, TimeUnit.SECONDS);
        assertNull(home.findViewById(R.id.mission_incoming_layout));
        // The timeout only closes the card and sends nothing, so the server still holds the
        // mission as offered.
        assertEquals("offered", unanswered.state);

        // taken after the backend ended it: its message, no call
        AvchatState.Mission ended = offer(home);
        // The server's record is ended after the card is up, so the accept that follows gets the
        // ended answer.
        ended.state = "ended";
        home.findViewById(R.id.tv_mission_incoming_accept).performClick();
        until(() -> "The mission has ended".equals(Wait.toast()));
        // No call was made for the ended mission: the server's calls stay empty.
        assertTrue(state.avchat.calls.isEmpty());
    }

    @Test
    public void aScreenClosedUnderTheCardRefusesTheMission() throws Exception {
        TestLoveClubApplication.server.state.register("Ada", 2);
        home(Session.signedIn("Ben", 1));
        // The card can come over any activity; here it lies over a MissionLogsActivity built
        // directly, while the home screen stays open behind it.
        ActivityController<MissionLogsActivity> logs = Robolectric.buildActivity(MissionLogsActivity.class).setup();
        AvchatState.Mission closed = offer(logs.get());
        // Destroying the screen with the card still up must end in a refusal on the server.
        logs.pause().stop().destroy();
        until(() -> closed.state.equals("refused"));
    }
}
