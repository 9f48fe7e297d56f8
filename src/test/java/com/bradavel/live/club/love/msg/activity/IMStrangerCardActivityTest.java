package com.bradavel.live.club.love.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.netease.nimlib.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class IMStrangerCardActivityTest {

    @Test
    public void aManSeesEachStrangerWhoWroteAsACard() throws Exception {
        Session.signedIn("Evan", 1);
        State.User amy = TestLoveClubApplication.server.state.register("Amy", 2);
        ImServer.get().receiveText(String.valueOf(amy.uid), "Hi Evan");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) home.findViewById(R.id.msg_list_view)).getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMStrangerCardActivity.class.getName(), intent.getComponent().getClassName());
        IMStrangerCardActivity cards = Robolectric.buildActivity(IMStrangerCardActivity.class, intent).setup().get();
        List<String> texts = null;
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            texts = Screens.texts(cards.getWindow().getDecorView());
            if (texts.contains("Amy")) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue(texts.toString(), texts.contains("Amy") && texts.contains("Hi Evan"));
    }
}
