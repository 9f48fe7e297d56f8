/*
 * Robolectric tests of the rules behind the home tabs, reusing HomeActivityTest's start and
 * waitFor. Each test drives the screen and checks dialogs, started intents, view visibility or a
 * view's private scroll state. The marquee test steps the main looper in 16 ms slices through
 * frames instead of waiting on server answers.
 */
package com.bradavel.keep;

import static com.bradavel.keep.HomeActivityTest.start;
import static com.bradavel.keep.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.home.view.design.musicnote.SimpleMarqueeView;
import com.bradavel.live.club.love.home.view.match.bottomshet.MatchFilterBottomDialogActivity;
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.State;

/**
 * The rules the home tabs rest on: the filter's first-use tips, the discover list's empty state,
 * the scrolling line of a discover video's description.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        Wait.settle();
    }

    @Test
    public void theFilterTipsShowOnlyOnTheFirstFilter() throws Exception {
        Session.signedIn("Adam", 1);
        TestLoveClubApplication.server.state.register("Eve", 2);
        HomeActivity home = start();
        TextView online = home.findViewById(R.id.online_num);
        waitFor(home, () -> "1".contentEquals(online.getText()));
        // The flag is set explicitly so the test does not depend on what earlier tests or saved
        // preferences left behind.
        MissionFilterManager.getInstance().setFirstFilter(true);
        // Each call removes one intent, so the loop empties the queue and the assertNull after the
        // click sees only what that click started.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the camera permission request the match tab made at its start
        }

        home.findViewById(R.id.match_filter).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        // While the tips are up nothing has been started; the sheet waits for the confirm.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(Screens.texts(tips.getWindow().getDecorView()).contains(app.getString(R.string.match_filter_tips)));
        tips.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(MissionFilterManager.getInstance().getFirstFilter());
        assertEquals(MatchFilterBottomDialogActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // On the second click no new dialog appears, since the latest is still the first one, and
        // the sheet opens at once.
        home.findViewById(R.id.match_filter).performClick();
        assertSame(tips, ShadowDialog.getLatestDialog());
        assertEquals(MatchFilterBottomDialogActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoverShowsItsEmptyStateUntilARefreshFindsVideos() throws Exception {
        Session.signedIn("Adam", 1);
        // Only Adam is registered, so the first page comes back empty and the empty layout shows.
        HomeActivity home = start();
        home.findViewById(R.id.home_tab_discover).performClick();
        waitFor(home, () -> home.findViewById(R.id.empty_layout) != null
                && home.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        State state = TestLoveClubApplication.server.state;
        State.User eve = state.register("Eve", 2);
        // Status 2 makes the uploaded video listable, matching HomeActivityTest's discover test,
        // where status 1 is left out.
        state.profiles.profile(eve.uid).homepageVideo = state.profiles.upload(eve.uid, "video", new byte[]{1});
        state.profiles.profile(eve.uid).homepageVideoStatus = 2;
        ViewPager2 pager = home.findViewById(R.id.video_page);
        // a tap while the first page is still on its way is not taken: tap until a refresh runs
        waitFor(home, () -> {
            if (pager.getAdapter().getItemCount() == 0) {
                home.findViewById(R.id.empty_bt).performClick();
            }
            return pager.getAdapter().getItemCount() == 1;
        });
        assertEquals(View.GONE, home.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void theMarqueeShowsItsTextOnceAndStopsScrollingWhenHidden() throws Exception {
        // A bare Activity hosts the marquee at 100 by 40 px, narrower than the text, so the text
        // has to scroll.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleMarqueeView marquee = new SimpleMarqueeView(screen, null);
        screen.setContentView(marquee, new ViewGroup.LayoutParams(100, 40));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        marquee.setText("a song whose name is wider than its line", false);
        // Only the start is checked; the whole shown string, including anything after it, must
        // survive the hide and show cycles below.
        String shown = marquee.getText();
        assertTrue(shown.startsWith("a song whose name is wider than its line"));
        frames(3000);
        assertTrue(scrollOffset(marquee) > 0);

        // hidden: the scroll stops and stays stopped; shown again: the same text
        marquee.setVisibility(View.GONE);
        frames(3000);
        // After three more seconds hidden, the offset is back at 0 and has stayed there.
        assertEquals(0, scrollOffset(marquee));
        // Two more hide and show cycles must not rebuild or change the text.
        marquee.setVisibility(View.VISIBLE);
        marquee.setVisibility(View.GONE);
        marquee.setVisibility(View.VISIBLE);
        assertEquals(shown, marquee.getText());
    }

    private static void frames(int ms) {
        // Integer division drops the remainder: frames(3000) runs 187 steps, or 2992 ms, and
        // frames(10) runs none.
        for (int i = 0; i < ms / 16; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static int scrollOffset(SimpleMarqueeView marquee) throws ReflectiveOperationException {
        // scrollOffset is private to SimpleMarqueeView, so it is read by reflection; renaming that
        // field makes this fail at run time with NoSuchFieldException.
        Field offset = SimpleMarqueeView.class.getDeclaredField("scrollOffset");
        offset.setAccessible(true);
        return offset.getInt(marquee);
    }
}
