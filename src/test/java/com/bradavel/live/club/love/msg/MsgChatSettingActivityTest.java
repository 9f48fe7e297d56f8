package com.bradavel.live.club.love.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.msg.activity.MsgChatSettingActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class MsgChatSettingActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theWarningOpensTheChatsSettingsWhichAreSavedOneByOne() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Dora", 2);
        State.User bob = state.register("Bob", 1);
        String bobId = String.valueOf(bob.uid);
        P2PMessageActivity chat = ChatTest.openChat(String.valueOf(me.uid), bobId);
        ImServer.get().receiveCustom(bobId, String.valueOf(me.uid), "{\"type\":11,\"data\":{}}");
        ShadowLooper.idleMainLooper();
        ChatTest.listed(chat);
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_msg_warn_text).performClick();

        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgChatSettingActivity.class.getName(), intent.getComponent().getClassName());
        MsgChatSettingActivity settings = Robolectric.buildActivity(MsgChatSettingActivity.class, intent).setup().get();
        View follow = settings.findViewById(R.id.chat_settings_follow);

        CheckBox up = settings.findViewById(R.id.chat_settings_up);
        up.performClick();
        waitFor(() -> UserLoginInfo.getInstance().isUp(bobId));
        assertEquals(1, state.imSettings.get(me.uid + "/" + bob.uid).get("isup"));

        follow.performClick();
        waitFor(() -> follow.getVisibility() == View.GONE);
        assertTrue(state.follows.get(me.uid).contains(bob.uid));
    }
}
