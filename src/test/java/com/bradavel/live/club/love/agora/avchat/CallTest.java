/*
 * Drives real app screens under Robolectric against the server held by
 * TestLoveClubApplication.server. Each test signs a user in, registers a peer and seeds call coins
 * in the server's State, then call() walks in order from the launcher to the home screen, the chat
 * and the call screen. The peer's side is played by RtcEngine.remoteJoin and remoteLeave on the
 * call's channel id, and by postAs, which sends form posts signed in as the peer. Tests then wait
 * with Wait.until on the AgoraAVChatManager singleton's call state, on the server's
 * AvchatState.Call record or on the screen finishing.
 */
package com.bradavel.live.club.love.agora.avchat;

import static com.bradavel.live.Wait.until;
import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.agora.avchat.view.AgoraAVChatFloatingView;
import com.bradavel.live.club.love.agora.avchat.view.ReportDialog;
import com.bradavel.live.club.love.gift.widget.GiftFrameLayout;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.bradavel.live.ui.activitys.avchat.AgoraAVChatActivity;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.opensource.svgaplayer.SVGAImageView;

import io.agora.rtc.RtcEngine;
import server.AvchatState;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calls placed from a chat opened through Navigator's scheme, against the RTC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {


    /** Starts the next activity of that class the app asked for, as Android would. */
    public static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        // Intents are drained from the application's started-activity queue inside until(), so a
        // screen that starts its next screen later is still caught. Intents for other classes are
        // consumed and dropped. The found[0] check stops draining once the wanted one is seen, so
        // later intents stay queued for the next call.
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent; found[0] == null && (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // setup() runs create, start and resume, so the returned screen is already showing.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The app from its launcher, signed in: StartActivity opens the home screen. */
    public static Activity home() throws InterruptedException {
        // the device's id, which the backend hands a device token for (Robolectric has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // StartActivity picks the signed-in route. Idling the main looper runs its posted work, so
        // that it starts HomeActivity.
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return started(com.bradavel.keep.HomeActivity.class);
    }

    /** The other user's app sends the stand-in this form, signed in as that user. */
    static void postAs(State.User user, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestLoveClubApplication.server.url() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body is form-encoded by hand: uid and token sign the request in as user, and
            // form is appended as it is, so its values must already be URL-safe. The callers pass
            // numbers and ids.
            out.write(("uid=" + user.uid + "&token=" + user.token + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request. Any status but 200 fails the test at the peer's step
        // rather than later in a wait.
        assertEquals(200, http.getResponseCode());
    }

    /** From the chat with peer that the scheme opens: the call check, the call screen, the channel. */
    static AgoraAVChatActivity call(String scheme, State.User peer) throws InterruptedException {
        Activity home = home();
        // The scheme's argument packs the peer as its uid and nickname joined by a comma.
        Navigator.handleScheme(new WeakReference<>(home), scheme, peer.uid + "," + peer.nickname);
        // Waiting for the chat screen first consumes its intent, so the next wait looks only at
        // what the app starts after the chat opens.
        started(com.netease.nim.uikit.business.session.activity.P2PMessageActivity.class);
        AgoraAVChatActivity screen = started(AgoraAVChatActivity.class);
        // Idling runs the call screen's posted start-up work, after which the engine sits in the
        // call's channel.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void videoCallConnectsIsChargedAndEndsWhenThePeerLeaves() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Ann", 1);
        State.User peer = state.register("Bea", 2);
        // 200 coins: the first minute of video costs 60, as the 140 checked below shows.
        state.avchat.coins.put(me.uid, 200);
        AgoraAVChatActivity screen = call("imchat_video", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        // Before the peer joins, the manager is in the outgoing ringing state, and the engine has
        // already joined the channel named by the call's rtc id.
        assertEquals(AgoraAVChatState.OUTGOING_VIDEO_CALLING, manager.getCallState());
        String rtId = manager.getRtcId();
        assertEquals(rtId, AgoraManager.getInstance().getRtcEngine().getChannel());

        // remoteJoin plays the peer joining the channel. This moves the call to VIDEO and starts
        // the per-minute charge on the server.
        RtcEngine.remoteJoin(rtId, peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.VIDEO);
        AvchatState.Call call = state.avchat.calls.get(rtId);
        until(() -> call.minutesCharged == 1);
        // Worked number: 200 − 60 = 140 once the server has charged one minute.
        assertEquals(140, state.avchat.coinsOf(me.uid));

        // The peer leaving ends the call from this side too: the screen finishes, the manager
        // returns to INVALID and the engine's channel becomes null.
        RtcEngine.remoteLeave(rtId, peer.uid);
        until(screen::isFinishing);
        assertEquals(AgoraAVChatState.INVALID, manager.getCallState());
        assertEquals(null, AgoraManager.getInstance().getRtcEngine().getChannel());
    }

    @Test
    public void callScreenNamesThePeerAndShowsTheCallTime() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Ray", 1);
        State.User peer = state.register("Sue", 2);
        peer.appface = TestLoveClubApplication.server.url() + "/upload/files/none";
        state.avchat.coins.put(me.uid, 200);
        AgoraAVChatActivity screen = call("imchat_video", peer);
        TextView waiting = screen.findViewById(R.id.agora_avchat_video_wait_nickname);
        // The waiting view shows the peer's nickname before the call connects. Its text is filled
        // in later, hence the wait.
        until(() -> "Sue".contentEquals(waiting.getText()));

        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        RtcEngine.remoteJoin(manager.getRtcId(), peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.VIDEO);
        // Once in VIDEO, the top bar carries the nickname and shows a follow button for a peer not
        // yet followed.
        assertEquals("Sue", ((TextView) screen.findViewById(R.id.agora_avchat_calling_top_nickname)).getText().toString());
        View follow = screen.findViewById(R.id.agora_avchat_calling_top_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The button hides once the follow goes through, and the server's follow list must then
        // hold the peer.
        until(() -> follow.getVisibility() == View.GONE);
        assertTrue(state.profiles.following(me.uid).contains(peer.uid));
        // The time view must come to read 00:01 to 00:09. 00:00 fails the pattern, so the wait
        // passes only after the timer has ticked.
        TextView time = screen.findViewById(R.id.agora_avchat_calling_top_time);
        // the seconds of a call just connected
        until(() -> time.getText().toString().matches("00:0[1-9]"));
        RtcEngine.remoteLeave(manager.getRtcId(), peer.uid);
        until(screen::isFinishing);
    }

    @Test
    public void aGiftSentInACallIsPaidAndItsMessagePlaysOnTheCallScreen() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Ann", 1);
        State.User peer = state.register("Bea", 2);
        state.avchat.coins.put(me.uid, 200);
        me.appface = "http://127.0.0.1:9/ann.png";
        peer.appface = "http://127.0.0.1:9/bea.png";
        AgoraAVChatActivity screen = call("imchat_video", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        RtcEngine.remoteJoin(manager.getRtcId(), peer.uid);
        AvchatState.Call call = state.avchat.calls.get(manager.getRtcId());
        // The gift panel needs the IM kit's gift list, which loads in the background. Waiting for
        // the first charged minute fixes the balance at 140 before the gift is sent.
        until(() -> call.minutesCharged == 1 && !GiftCache.getInstance().getGiftList().isEmpty());

        // the gift panel lists the IM kit's gifts; the first, 10 coins, confirmed as the big-gift tips ask
        screen.findViewById(R.id.agora_avchat_video_send_gift).performClick();
        // The panel is the latest dialog. Its ViewPager adds its grid pages after layout, so the
        // wait is for the first page.
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.im_gift_bottom_viewPager);
        until(() -> pages.getChildCount() > 0);
        GridView grid = (GridView) pages.getChildAt(0);
        // A fresh item view from the adapter is passed with position 0, which selects the first
        // gift.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The gift asks for confirmation in a second dialog, which is now the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gift_tips_btn).performClick();
        GiftFrameLayout banner = screen.findViewById(R.id.im_gift_layout1);
        until(banner::isShowing);
        // The banner's text is gift_send_content2 formatted with the count 1 and the gift name
        // Rose.
        assertTrue(Screens.texts(banner).contains(screen.getString(R.string.gift_send_content2, 1, "Rose")));
        // Worked number: the 140 left after the first minute, less the 10-coin gift, leaves 130.
        assertEquals(140 - 10, state.avchat.coinsOf(me.uid));
        // The gift also reaches the other side as an IM message: the first message in ImServer's
        // history between the two uids carries a GiftAttachment.
        assertTrue(ImServer.get().history(String.valueOf(peer.uid), String.valueOf(me.uid)).get(0).getAttachment() instanceof GiftAttachment);
        RtcEngine.remoteLeave(manager.getRtcId(), peer.uid);
        until(screen::isFinishing);
    }

    @Test
    public void aReceivedGiftWithAMoviePlaysItOnTheCallScreen() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Ann", 1);
        State.User peer = state.register("Bea", 2);
        state.avchat.coins.put(me.uid, 200);
        // The peer pays from the pay balance, which is kept apart from the call coins in avchat.
        state.pay.coins.put(peer.uid, 100);
        // The movie file is served under the name 102.svga, matching giftId=102 in the post below.
        // Its content is plain text bytes.
        state.pay.giftFiles.put("102.svga", "movie of gift 102".getBytes(StandardCharsets.UTF_8));
        peer.appface = "http://127.0.0.1:9/bea.png";
        AgoraAVChatActivity screen = call("imchat_video", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        RtcEngine.remoteJoin(manager.getRtcId(), peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.VIDEO);

        // Bea's app sends Ann a kiss, a gift with a movie
        postAs(peer, ApiUrls.SEND_GIFT, "peer_id=" + me.uid + "&giftId=102&giftNum=1");
        // The movie is shown in the call screen's room_gift_svga_image view.
        SVGAImageView movie = screen.findViewById(R.id.room_gift_svga_image);
        until(movie::b);
        RtcEngine.remoteLeave(manager.getRtcId(), peer.uid);
        until(screen::isFinishing);
    }

    @Test
    public void voiceCallHungUpSettlesItsCost() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User peer = state.register("Dan", 1);
        State.User me = Session.signedIn("Cleo", 2);
        // 100 coins cover one minute at 60, leaving 40.
        state.avchat.coins.put(me.uid, 100);
        AgoraAVChatActivity screen = call("imchat_audio", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        // imchat_audio places a voice call, so the states are the audio ones:
        // OUTGOING_AUDIO_CALLING, then AUDIO.
        assertEquals(AgoraAVChatState.OUTGOING_AUDIO_CALLING, manager.getCallState());
        String rtId = manager.getRtcId();
        RtcEngine.remoteJoin(rtId, peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.AUDIO);
        AvchatState.Call call = state.avchat.calls.get(rtId);
        until(() -> call.minutesCharged == 1);

        // Hanging up from this side closes the server's record as "ended". The balance stays at
        // 100 − 60 = 40, with no further charge for the part-minute.
        screen.findViewById(R.id.agora_chat_audio_hangup).performClick();
        until(() -> call.state.equals("ended"));
        until(screen::isFinishing);
        assertEquals(40, state.avchat.coinsOf(me.uid));
    }

    @Test
    public void videoCallWithoutTheCameraIsCancelledFromThePermissionDialog() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Otto", 1);
        state.register("Mia", 2);
        State.User peer = state.register("Nora", 2);
        state.avchat.coins.put(me.uid, 100);
        // CAMERA is denied before the call, so the video call stops at its permission dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AgoraAVChatActivity screen = call("imchat_video", peer);
        // The server already holds a record for this call, so the call check ran before the dialog
        // showed.
        AvchatState.Call call = state.avchat.calls.get(AgoraAVChatManager.getInstance().getRtcId());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The negative button cancels. The server records the call as refused with refusedIn 1,
        // while a callee refusing a ringing call in MatchTest records 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> call.state.equals("refused"));
        assertEquals(1, call.refusedIn);
        until(screen::isFinishing);
    }

    @Test
    public void voiceCallWithoutTheMicrophoneIsCancelledFromThePermissionDialog() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Otto", 1);
        State.User peer = state.register("Nora", 2);
        state.avchat.coins.put(me.uid, 100);
        // A voice call needs RECORD_AUDIO, so denying it leads imchat_audio down the same dialog
        // path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AgoraAVChatActivity screen = call("imchat_audio", peer);
        AvchatState.Call call = state.avchat.calls.get(AgoraAVChatManager.getInstance().getRtcId());
        // getLatestAlertDialog gives null when no alert dialog was shown, hence the null check
        // before isShowing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> call.state.equals("refused"));
        until(screen::isFinishing);
    }

    @Test
    public void callRejectedByThePeerClosesTheScreen() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User peer = state.register("Jon", 1);
        State.User me = Session.signedIn("Ivy", 2);
        state.avchat.coins.put(me.uid, 100);
        AgoraAVChatActivity screen = call("imchat_audio", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        AvchatState.Call call = state.avchat.calls.get(manager.getRtcId());

        // Jon's app refuses the ringing call
        postAs(peer, ApiUrls.REFUSE_FAST_IM, "tuid=" + me.uid + "&type=3&connecting_state=0&rt_id=" + call.rtId);
        until(screen::isFinishing);
        assertEquals(AgoraAVChatState.INVALID, manager.getCallState());
        // Wait.toast reads the latest toast's text.
        assertEquals("Jon declined the call", Wait.toast());
    }

    @Test
    public void chargesShowTheRechargeTipUnderAMinuteAndEndAtThePayPageWithoutOne() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Kai", 1);
        State.User peer = state.register("Lea", 2);
        state.avchat.coins.put(me.uid, 100);
        AgoraAVChatActivity screen = call("imchat_video", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        RtcEngine.remoteJoin(manager.getRtcId(), peer.uid);
        // the first minute leaves 40 coins, under a minute's 60
        until(() -> ShadowToast.getLatestToast() != null);
        // The tip is a toast with its own view, whose text view holds avchat_recharge_tips. The
        // call stays in VIDEO while the tip shows.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_avchat_recharge_content);
        assertEquals(screen.getString(R.string.avchat_recharge_tips), tip.getText().toString());
        assertEquals(AgoraAVChatState.VIDEO, manager.getCallState());
        RtcEngine.remoteLeave(manager.getRtcId(), peer.uid);
        until(screen::isFinishing);

        // coins spent elsewhere between the next call's check and its first minute
        State.User other = state.register("Mae", 2);
        // The balance is set back to 100, so the second call passes its check.
        state.avchat.coins.put(me.uid, 100);
        AgoraAVChatActivity next = call("imchat_video", other);
        // getRtcId now names the second call. Its record is fetched before the join, so
        // minutesCharged can be read after the call ends.
        AvchatState.Call call = state.avchat.calls.get(manager.getRtcId());
        // Worked number: 30 is under the 60 a minute costs. The first charge on join therefore
        // fails, the pay page opens, the call ends and nothing is charged (minutesCharged stays
        // 0).
        state.avchat.coins.put(me.uid, 30);
        RtcEngine.remoteJoin(call.rtId, other.uid);
        started(PayDialogActivity.class);
        until(next::isFinishing);
        assertEquals(AgoraAVChatState.INVALID, manager.getCallState());
        assertEquals(0, call.minutesCharged);
    }

    @Test
    public void callShrunkToTheFloatingWindowComesBackOnATap() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Max", 1);
        State.User peer = state.register("Ona", 2);
        state.avchat.coins.put(me.uid, 200);
        AgoraAVChatActivity screen = call("imchat_video", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        RtcEngine.remoteJoin(manager.getRtcId(), peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.VIDEO);

        // Overlay drawing is allowed, so the smaller button can move the call into a floating
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        screen.findViewById(R.id.agora_chat_video_smaller).performClick();
        // Shrinking finishes the call screen but keeps the call, and the manager holds the
        // floating view.
        until(screen::isFinishing);
        AgoraAVChatFloatingView floating = manager.getFloatingView();
        // Idling lets the window manager attach the floating view.
        ShadowLooper.idleMainLooper();
        assertTrue(floating.isAttachedToWindow());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time make a tap. The tap reopens the call screen,
        // the manager drops its floating view, and the call stays in VIDEO.
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AgoraAVChatActivity back = started(AgoraAVChatActivity.class);
        assertEquals(null, manager.getFloatingView());
        assertEquals(AgoraAVChatState.VIDEO, manager.getCallState());
        RtcEngine.remoteLeave(manager.getRtcId(), peer.uid);
        until(back::isFinishing);
    }

    @Test
    public void videoCallReportsThePeerWithTheChosenType() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Kim", 1);
        State.User peer = state.register("Lea", 2);
        state.avchat.coins.put(me.uid, 200);
        AgoraAVChatActivity screen = call("imchat_video", peer);
        AgoraAVChatManager manager = AgoraAVChatManager.getInstance();
        String rtId = manager.getRtcId();
        RtcEngine.remoteJoin(rtId, peer.uid);
        until(() -> manager.getCallState() == AgoraAVChatState.VIDEO);

        screen.findViewById(R.id.agora_avchat_calling_report).performClick();
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_avchat_video_report_recyclerview);
        // The report dialog's list fills after layout. The test needs all three type rows.
        until(() -> list.getChildCount() == 3);
        // The third row is chosen, and the report reaches the server with type 3.
        list.getChildAt(2).performClick();
        dialog.findViewById(R.id.dialog_avchat_video_report_ok_btn).performClick();
        until(() -> state.profiles.reports.size() == 1);
        // The server stores a report as comma-separated fields: reporter uid, reported uid, type
        // and the key of an upload.
        String[] report = state.profiles.reports.get(0).split(",");
        assertEquals(me.uid + "," + peer.uid + ",3", report[0] + "," + report[1] + "," + report[2]);
        // That key names an upload of type "report" with non-empty content, sent along with the
        // report.
        assertEquals("report", state.profiles.uploads.get(report[3]).type);
        assertTrue(state.profiles.uploads.get(report[3]).bytes.length > 0);
        until(() -> !dialog.isShowing());
        RtcEngine.remoteLeave(rtId, peer.uid);
        // Here the wait is on the manager reaching INVALID rather than on the screen finishing.
        until(() -> manager.getCallState() == AgoraAVChatState.INVALID);
    }
}
