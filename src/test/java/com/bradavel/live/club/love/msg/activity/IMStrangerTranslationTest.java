/*
 * Checks that tapping a greeting card's translate control replaces the card's text with the
 * translation the server state holds for it. The setup comes from IMStrangerListActivityTest, with
 * the foreign greeting as the stranger's first message. A poll then waits for the content view to
 * change.
 */
package com.bradavel.live.club.love.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.sensitive.SensitiveWordFilter;
import com.netease.nimlib.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.State;

/** Translating a greeting, in a process of its own: the strangers list's earlier requests in the same process hold its list back. */
@RunWith(RobolectricTestRunner.class)
public class IMStrangerTranslationTest {

    @Test
    public void aGreetingIsTranslatedOnRequest() throws Exception {
        // The translation is stored before the greeting arrives, keyed by the exact original text,
        // so the greeting must match it character for character.
        TestLoveClubApplication.server.state.translations.put("Hola, que tal", "Hello, how are you");
        IMStrangerListActivity strangers = IMStrangerListActivityTest.strangerCardAfter("Hola, que tal");
        strangers.findViewById(R.id.greet_card_item_translation).performClick();
        TextView content = strangers.findViewById(R.id.greet_card_item_content_text);
        // Up to 600 rounds of 50 ms. The translated text is applied by a main-thread task, so the
        // looper is idled before each check.
        for (int i = 0; i < 600 && !"Hello, how are you".equals(content.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Asserting again after the loop makes a timeout fail with both the expected and the
        // actual text.
        assertEquals("Hello, how are you", content.getText().toString());
    }
}
