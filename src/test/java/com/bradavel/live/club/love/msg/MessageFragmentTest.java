/*
 * Drives the home screen under Robolectric with IM traffic set up before the activity is built,
 * and checks the messages tab's conversation list and the unread badge on the tab. Each test signs
 * in, feeds messages through ImServer, builds HomeActivity, then idles the main looper so posted
 * loads and renders finish before any view is read.
 */
package com.bradavel.live.club.love.msg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void theMessagesTabListsConversationsAndCountsStrangers() throws Exception {
        // the stand-in's first account, a stranger like any other (no official id of SystemMessageConfig)
        State.User amy = TestLoveClubApplication.server.state.register("Amy", 1);
        String me = String.valueOf(Session.signedIn("Dora", 2).uid);
        ImServer im = ImServer.get();
        // Naming 20002 as Bob is what lets that conversation's row show Bob rather than a bare id.
        im.setUserInfo("20002", "Bob", null);
        IMMessage text = new IMMessage("20002", SessionTypeEnum.P2P, MsgTypeEnum.text);
        text.setContent("See you at eight");
        im.deliver(me, "20002", text);
        // Amy's text is expected to be folded into the strangers row, which gives its count of 1,
        // rather than being listed under her name.
        im.receiveText(String.valueOf(amy.uid), "Hello there");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        // A second idle lets the tab switch and the list's loading post their results before the
        // list is read.
        ShadowLooper.idleMainLooper();

        RecyclerView list = home.findViewById(R.id.msg_list_view);
        List<String> texts = Screens.texts(list);
        // Only the first four texts are compared: the strangers row with its count, then Bob's row
        // with the last text.
        assertEquals(Arrays.asList("Strangers", "1", "Bob", "See you at eight"), texts.subList(0, 4));
    }

    @Test
    public void theHomeScreensMessagesTabShowsTheUnreadCount() throws Exception {
        Session.signedIn("Dora", 2);
        ImServer im = ImServer.get();
        im.receiveText("20001", "Hello there");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView unread = home.findViewById(R.id.home_message_unread_view);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        // A message from a second account raises the badge from 1 to 2 once the looper runs the
        // update.
        im.receiveText("20002", "Are you there?");
        ShadowLooper.idleMainLooper();
        assertEquals("2", unread.getText().toString());
    }
}
