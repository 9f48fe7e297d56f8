package com.bradavel.live.club.love.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String BOB = "20002";

    private String me;

    /** Signs in, has a chat with Bob on record and opens it from the messages tab. */
    private P2PMessageActivity openChatWithBob() {
        me = String.valueOf(Session.signedIn("Dora", 2).uid);
        ImServer.get().setUserInfo(BOB, "Bob", null);
        return openChat(me, BOB);
    }

    /** The user (me) wrote to another account; the chat is opened from the messages tab. */
    static P2PMessageActivity openChat(String me, String other) {
        IMMessage text = new IMMessage(other, SessionTypeEnum.P2P, MsgTypeEnum.text);
        text.setContent("See you at eight");
        ImServer.get().deliver(me, other, text);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView recents = home.findViewById(R.id.msg_list_view);
        recents.getChildAt(1).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    static List<String> listed(P2PMessageActivity chat) {
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return Screens.texts(list);
    }

    @Test
    public void aChatOpensFromTheMessagesTabWithItsRecord() {
        P2PMessageActivity chat = openChatWithBob();
        assertEquals("Bob", ((android.widget.TextView) chat.findViewById(R.id.nim_message_title)).getText().toString());
        assertTrue(listed(chat).contains("See you at eight"));
    }

    @Test
    public void typedTextIsSentListedAndStored() {
        P2PMessageActivity chat = openChatWithBob();
        EditText input = chat.findViewById(R.id.editTextMessage);
        input.setText("Dinner at nine?");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(listed(chat).contains("Dinner at nine?"));
        assertEquals("", input.getText().toString());
        List<IMMessage> bobs = ImServer.get().history(BOB, me);
        assertEquals("Dinner at nine?", bobs.get(bobs.size() - 1).getContent());
        assertEquals(2, ImServer.get().history(me, BOB).size());
    }

    @Test
    public void aMessageFromBobReachesTheOpenChat() {
        P2PMessageActivity chat = openChatWithBob();
        ImServer.get().receiveText(BOB, "Sure, eight it is");
        ShadowLooper.idleMainLooper();

        assertTrue(listed(chat).contains("Sure, eight it is"));
        assertEquals(0, ImServer.get().totalUnreadCount());
    }

    @Test
    public void aStickerIsShownByTheAppsStickerHolder() {
        P2PMessageActivity chat = openChatWithBob();
        ImServer.get().receiveCustom(BOB, me, "{\"type\":2,\"data\":{\"type\":1,\"content\":\"sticker01\",\"imageId\":\"sticker01\",\"width\":120,\"height\":120}}");
        ShadowLooper.idleMainLooper();

        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        listed(chat);
        View sticker = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_item_bqmm_sticker);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_item_bqmm_gif).getVisibility());
    }

    @Test
    public void eachCustomMessageIsShownByTheHolderTheAppRegistered() {
        P2PMessageActivity chat = openChatWithBob();
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        Object[][] messages = {
                {"{\"type\":1,\"data\":{\"giftID\":\"7\",\"giftName\":\"Rose\",\"giftNum\":3}}", R.id.im_gift_layout},
                {"{\"type\":3,\"data\":{\"type\":2,\"msg\":\"01:05\"}}", R.id.message_item_avchat_state},
                {"{\"type\":999,\"data\":{}}", R.id.im_msg_truth_tips_layout},
                {"{\"type\":13,\"data\":{}}", R.id.im_msg_warn_tips_layout},
                {"{\"type\":300,\"data\":{}}", R.id.tips_layout},
        };
        for (Object[] message : messages) {
            ImServer.get().receiveCustom(BOB, me, (String) message[0]);
            ShadowLooper.idleMainLooper();
            listed(chat);
            View item = list.getChildAt(list.getChildCount() - 1);
            assertTrue((String) message[0], item.findViewById((Integer) message[1]) != null);
        }
    }
}
