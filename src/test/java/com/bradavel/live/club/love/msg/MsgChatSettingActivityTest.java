/*
 * Covers the per-chat settings screen reached by tapping the warning in a one-to-one chat, and
 * checks that each control's change reaches the test server's state or the IM history. The shared
 * helper seeds a muted setting for the pair, opens the chat, injects Bob's custom message and taps
 * its warning view. It then builds the settings activity from the intent that tap started. The
 * fields it fills are what the tests read afterwards.
 */
package com.bradavel.live.club.love.msg;

import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.msg.activity.MsgChatSettingActivity;
import com.bradavel.live.club.love.settings.activity.BlackListActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class MsgChatSettingActivityTest {


    /**
     * These fields are filled by openSettingsFromTheWarning, so every test must call it first.
     */
    private State state;
    private State.User me;
    private State.User bob;
    private P2PMessageActivity chat;

    /** A chat with Bob, in which the server warns of his words; the warning opens the chat's settings. */
    private MsgChatSettingActivity openSettingsFromTheWarning() {
        state = TestLoveClubApplication.server.state;
        me = Session.signedIn("Dora", 2);
        bob = state.register("Bob", 1);
        // Settings are keyed by the two uids joined with a slash, and isnopush of 1 is what later
        // makes the mute box show checked.
        state.imSettings.put(me.uid + "/" + bob.uid, new HashMap<>(Collections.singletonMap("isnopush", 1)));
        chat = ChatTest.openChat(String.valueOf(me.uid), String.valueOf(bob.uid));
        ImServer.get().receiveCustom(String.valueOf(bob.uid), String.valueOf(me.uid), "{\"type\":11,\"data\":{}}");
        ShadowLooper.idleMainLooper();
        // The chat is listed here before its last child is read, because that child must be the
        // row of the warning just received.
        ChatTest.listed(chat);
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_msg_warn_text).performClick();

        // The test pops the next started intent and builds the activity from it, so whatever
        // extras the tap put there carry over.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgChatSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MsgChatSettingActivity.class, intent).setup().get();
    }

    @Test
    public void theWarningOpensTheChatsSettingsWhichAreSavedOneByOne() throws Exception {
        MsgChatSettingActivity settings = openSettingsFromTheWarning();
        String bobId = String.valueOf(bob.uid);
        View follow = settings.findViewById(R.id.chat_settings_follow);
        CheckBox mute = settings.findViewById(R.id.chat_settings_disturb);
        // Waiting until mute shows checked confirms that the seeded settings have loaded before
        // any control is clicked.
        until(mute::isChecked);

        CheckBox up = settings.findViewById(R.id.chat_settings_up);
        up.performClick();
        until(() -> UserLoginInfo.getInstance().isUp(bobId));
        // Pinning is checked in two places: on the local login info, and as isup of 1 under the
        // pair's key in the server state.
        assertEquals(1, state.imSettings.get(me.uid + "/" + bob.uid).get("isup"));

        follow.performClick();
        // The follow control hides itself once the follow succeeds, and that is the signal waited
        // on.
        until(() -> follow.getVisibility() == View.GONE);
        assertTrue(state.follows.get(me.uid).contains(bob.uid));
    }

    @Test
    public void blockingTheUserPutsThemOnTheBlacklist() throws Exception {
        MsgChatSettingActivity settings = openSettingsFromTheWarning();
        CheckBox mute = settings.findViewById(R.id.chat_settings_disturb);
        until(mute::isChecked);
        settings.findViewById(R.id.chat_settings_black).performClick();
        until(() -> state.settings.blacklist(me.uid).contains(bob.uid));

        ListView list = Robolectric.buildActivity(BlackListActivity.class).setup().get().findViewById(R.id.my_black_list);
        // A fresh blacklist screen loads on its own, so the test waits for an adapter holding
        // exactly the one blocked user.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("Bob"));
    }

    @Test
    public void clearingTheRecordEmptiesTheOpenChat() {
        MsgChatSettingActivity settings = openSettingsFromTheWarning();
        settings.findViewById(R.id.chat_settings_clear_record).performClick();
        // The first click only opens the dialog; the clear needs confirming there.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chat_clear_record).performClick();
        ShadowLooper.idleMainLooper();

        // Both the open chat's list and the stored history must be empty.
        assertTrue(ChatTest.listed(chat).isEmpty());
        assertTrue(ImServer.get().history(String.valueOf(me.uid), String.valueOf(bob.uid)).isEmpty());
    }
}
