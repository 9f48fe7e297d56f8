/*
 * Drives the match screen under Robolectric against the same server as CallTest, reusing its
 * home() and started(). startMatch() grants the media permissions, opens home and touches the
 * match tab's start area. After that, the server lists the signed-in user in avchat.matching. Each
 * test then either lets the server pair users or has another user call in through callFrom(), and
 * settles the call with connect(), which plays the peer joining and leaving the channel. The
 * AgoraAVChatManager singleton and the server's call record are watched throughout.
 */
package com.bradavel.live.club.love.agora.avchat;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.home.view.match.MissionMatchActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import io.agora.rtc.RtcEngine;
import server.AvchatState;
import server.State;

import static com.bradavel.live.club.love.agora.avchat.CallTest.home;
import static com.bradavel.live.club.love.agora.avchat.CallTest.started;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;

/** The match screen from the match tab: pairings the backend stand-in makes and calls placed to a waiting user. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /** The match tab's start area, touched: the match screen opens and asks for a match. */
    static MissionMatchActivity startMatch() throws InterruptedException {
        // All four permissions are granted first, so neither the match screen nor a later call
        // stops at a permission dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = home();
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent: a touch landing on lv_touch is enough for the home screen to
        // start the match screen.
        home.findViewById(R.id.lv_touch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        return started(MissionMatchActivity.class);
    }

    /** The other user's app calls: the call check it sends (video). */
    static void callFrom(State.User caller, State.User callee) throws Exception {
        // touid is the signed-in user of the app under test, so the app sees the call as incoming
        // and ringing.
        CallTest.postAs(caller, "/im/realtime/ask", "touid=" + callee.uid + "&type=4");
    }

    /** The peer joins the channel the app joined, then leaves: the call connects and ends. */
    public static void connect(String rtId, State.User peer) throws InterruptedException {
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        // Waiting for the engine's channel makes sure the app has joined this call's channel
        // before the peer is played joining it.
        until(() -> rtId.equals(AgoraManager.getInstance().getRtcEngine().getChannel()));
        RtcEngine.remoteJoin(rtId, peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.VIDEO);
        RtcEngine.remoteLeave(rtId, peer.uid);
        // Leaving brings the manager back to INVALID; that is the end of a connected call.
        until(() -> manager.getCallState() == AgoraAVChatState.INVALID);
    }

    @Test
    public void randomMatchPairsAWomanWithAManWhoseCallSheTakesAtOnce() throws Exception {
        State state = TestLoveClubApplication.server.state;
        // A user is registered before Fay signs in, and the server pairs Fay with him by making a
        // call from Eric.
        State.User man = state.register("Eric", 1);
        Session.signedIn("Fay", 2);
        startMatch();
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        // The rtc id appears once the server's pairing reaches the app.
        until(() -> manager.getRtcId() != null);
        AvchatState.Call call = state.avchat.calls.get(manager.getRtcId());
        assertEquals(man.uid, call.caller);
        // The call is accepted with no button pressed, so Fay's side takes it on its own.
        until(() -> call.state.equals("accepted"));
        connect(call.rtId, man);
    }

    @Test
    public void incomingCallRingsOnTheMatchScreenAndIsAccepted() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Gwen", 2);
        MissionMatchActivity match = startMatch();
        // The caller is registered only after Gwen is in the server's matching list, so the call
        // reaches a user already waiting on the match screen.
        until(() -> state.avchat.matching.containsKey(me.uid));
        State.User caller = state.register("Hal", 1);
        // The coins go to the caller, who is the one paying for the call.
        state.avchat.coins.put(caller.uid, 100);
        callFrom(caller, me);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        until(() -> manager.getCallState() == AgoraAVChatState.INCOMING_VIDEO_CALLING);

        // The receive button on the match screen answers the ringing call.
        match.findViewById(R.id.agora_avchat_bottom_receive_btn).performClick();
        AvchatState.Call call = state.avchat.calls.get(manager.getRtcId());
        until(() -> call.state.equals("accepted"));
        connect(call.rtId, caller);
    }

    @Test
    public void incomingCallRejectedIsRefusedWhileRinging() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Ivy", 2);
        MissionMatchActivity match = startMatch();
        until(() -> state.avchat.matching.containsKey(me.uid));
        State.User caller = state.register("Jon", 1);
        state.avchat.coins.put(caller.uid, 100);
        callFrom(caller, me);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        until(() -> manager.getCallState() == AgoraAVChatState.INCOMING_VIDEO_CALLING);
        AvchatState.Call call = state.avchat.calls.get(manager.getRtcId());

        // Cancelling while ringing refuses the call with refusedIn 0. The permission dialog's
        // cancel in CallTest records 1 instead.
        match.findViewById(R.id.agora_avchat_bottom_cancel_btn).performClick();
        until(() -> call.state.equals("refused"));
        assertEquals(0, call.refusedIn);
        assertEquals(AgoraAVChatState.INVALID, manager.getCallState());
    }

    @Test
    public void leavingTheMatchScreenStopsTheMission() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Kay", 2);
        MissionMatchActivity match = startMatch();
        until(() -> state.avchat.matching.containsKey(me.uid));

        match.findViewById(R.id.mission_back).performClick();
        // Robolectric does not move an activity through its lifecycle when it finishes, so the
        // pause is called by hand after the back click. The server must then drop Kay from its
        // matching list.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(match);
        until(() -> !state.avchat.matching.containsKey(me.uid));
    }
}
