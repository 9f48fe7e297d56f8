/*
 * Robolectric tests of the home screen. Each test signs a user in through Session, seeds the fake
 * server's State, starts HomeActivity, then clicks or swipes. It checks views, the server's
 * recorded state and the intents the app starts. Network answers arrive on other threads, so every
 * check that depends on them goes through waitFor, which steps the main looper and draws the
 * screen until the condition holds. start and waitFor are static so HomeRulesTest can reuse them.
 */
package com.bradavel.keep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.PostingWebView;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.CallTest;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;
import com.bradavel.live.club.love.home.view.discover.DiscoverAdapter;
import com.bradavel.live.club.love.home.view.discover.HomeDiscoverFragment;
import com.bradavel.live.club.love.home.view.discover.VideoViewHolder;
import com.bradavel.live.club.love.home.view.match.MissionMatchActivity;
import com.bradavel.live.club.love.home.view.match.bottomshet.MatchFilterBottomDialogActivity;
import com.bradavel.live.club.love.home.view.match.bottomshet.dialog.MatchFilterTipsDialog;
import com.bradavel.live.club.love.home.view.my.MyCenterFragment;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;
import com.bradavel.live.club.love.my.activity.AllDetailActivity;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.club.love.my.activity.UserInfoActivity;
import com.bradavel.live.club.love.settings.activity.SettingsActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ProfileState;
import server.State;

/** The home screen's tabs, each tried from a signed-in start as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The test application, whose shadow queues the intents that each test's screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for HTTP answers and the tabs' slides; the host draws no frames, so each turn draws the screen. */
    static void waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, which the decor view can report before any layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        // The loop runs at most 600 turns. Each turn moves the looper's clock 100 ms and sleeps 50
        // ms of real time so HTTP threads can answer. A condition that never holds therefore gives
        // up after at least 30 s of wall time and 60 s of looper time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            screen.draw(canvas);
        }
        // Reaching this line with the condition still false fails the test, after all 600 turns
        // have run.
        assertTrue(condition.getAsBoolean());
    }

    static HomeActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume. Every caller here signs in
        // before calling start.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Runs what the start posted to the main looper, so the first views and requests exist
        // when the test carries on.
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Before
    public void setUp() {
        // the discover pages' covers spin for ever: with frames of their own the looper never idles
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        // answers still out (the app's device token fetch) come back before the next test's app
        Wait.settle();
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call yields the next unseen intent,
        // or null when the queue is empty.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theTabBarSlidesEachTabIn() throws Exception {
        Session.signedIn("Adam", 1);
        HomeActivity home = start();
        MotionLayout discoverTab = home.findViewById(R.id.home_tab_discover_view);
        MotionLayout msgTab = home.findViewById(R.id.home_tab_msg_view);
        // Progress 0 is a tab at rest and 1 a tab slid in. Selecting one tab slides the previously
        // selected tab back to 0, as the msg and match clicks below check.
        assertEquals(0f, discoverTab.getProgress(), 0f);
        assertEquals(0f, msgTab.getProgress(), 0f);

        home.findViewById(R.id.home_tab_discover).performClick();
        waitFor(home, () -> discoverTab.getProgress() == 1f);
        // For a user signed in with 1, the discover button fills this container with
        // HomeDiscoverFragment; the me-tab test below gets MyCenterFragment there for a user
        // signed in with 2.
        Fragment left = home.getSupportFragmentManager().findFragmentById(R.id.home_discover_container);
        assertTrue(left instanceof HomeDiscoverFragment);

        home.findViewById(R.id.home_tab_msg).performClick();
        waitFor(home, () -> msgTab.getProgress() == 1f && discoverTab.getProgress() == 0f);

        home.findViewById(R.id.home_tab_match).performClick();
        waitFor(home, () -> msgTab.getProgress() == 0f);
    }

    @Test
    public void theMatchFilterSavesItsChoiceAndStartsTheMatch() throws Exception {
        State.User adam = Session.signedIn("Adam", 1);
        // Registering Eve makes the online count read 1, which marks the home data as loaded
        // before the filter is touched.
        TestLoveClubApplication.server.state.register("Eve", 2);
        HomeActivity home = start();
        TextView online = home.findViewById(R.id.online_num);
        waitFor(home, () -> "1".contentEquals(online.getText()));

        home.findViewById(R.id.match_filter).performClick();
        // The filter first shows its tips dialog; confirming it starts the filter sheet for a
        // video match.
        MatchFilterTipsDialog tips = (MatchFilterTipsDialog) ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.dialog_confirm).performClick();
        Intent filter = nextStarted();
        assertEquals(MatchFilterBottomDialogActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(AgoraAVChatType.VIDEO.ordinal(), filter.getIntExtra(ParamKeys.MATCH_TYPE, -1));

        // The sheet is built from the very intent the home screen started, so it receives the same
        // match type.
        MatchFilterBottomDialogActivity sheet = Robolectric.buildActivity(MatchFilterBottomDialogActivity.class, filter).setup().get();
        RecyclerView areas = sheet.findViewById(R.id.area_list);
        // No frames are drawn, so the list is measured and laid out by hand to get children to
        // inspect and click.
        areas.measure(0, 0);
        areas.layout(0, 0, 1000, 200);
        // a free choice shows no price, a paid one its price
        assertEquals(View.INVISIBLE, areas.getChildAt(1).findViewById(R.id.bottom_coin_layout).getVisibility());
        assertEquals("20 coins", ((TextView) areas.getChildAt(2).findViewById(R.id.coin)).getText().toString());
        // Child 1, the free choice, is picked. After confirming, the server holds location 1 in
        // Adam's filter, the sheet finishes and the match starts.
        areas.getChildAt(1).performClick();
        sheet.findViewById(R.id.confirm).performClick();
        waitFor(sheet, () -> "1".equals(TestLoveClubApplication.server.state.home.filter(adam.uid).get("location")));
        waitFor(sheet, sheet::isFinishing);
        Intent match = nextStarted();
        assertEquals(MissionMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(4, match.getIntExtra(ParamKeys.MATCH_TYPE, 0));
    }

    @Test
    public void touchingTheVideoMatchHandsOverToTheMatch() throws Exception {
        Session.signedIn("Adam", 1);
        // With these permissions already granted, the touch starts the match directly and no
        // permission request enters the intent queue first.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = start();
        View touch = home.findViewById(R.id.lv_touch);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough; no ACTION_UP follows, and the match gets the same type 4
        // as after the filter sheet.
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        Intent match = nextStarted();
        assertEquals(MissionMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(4, match.getIntExtra(ParamKeys.MATCH_TYPE, 0));
    }

    @Test
    public void discoverListsVideosPageByPageAndOpensTheUser() throws Exception {
        Session.signedIn("Adam", 1);
        State state = TestLoveClubApplication.server.state;
        // Five women register with approved videos except Eve4, so four can be listed. A page size
        // of 3 gives 3 items at first and 4 once the next page loads.
        state.home.pageSize = 3;
        Calendar born = Calendar.getInstance();
        // A birthday exactly 24 years back makes the server report age 24 for each woman.
        born.add(Calendar.YEAR, -24);
        for (int i = 0; i < 5; i++) {
            State.User woman = state.register("Eve" + i, 2);
            woman.appface = "http://127.0.0.1/eve" + i + ".png";
            ProfileState.Profile profile = state.profiles.profile(woman.uid);
            profile.birthday = new SimpleDateFormat("yyyy/MM/dd").format(born.getTime());
            profile.homepageVideo = state.profiles.upload(woman.uid, "video", new byte[]{1});
            // a video still under review is not shown
            profile.homepageVideoStatus = i == 4 ? 1 : 2;
        }
        HomeActivity home = start();
        home.findViewById(R.id.home_tab_discover).performClick();
        waitFor(home, () -> home.findViewById(R.id.video_page) != null);
        ViewPager2 pager = home.findViewById(R.id.video_page);
        DiscoverAdapter adapter = (DiscoverAdapter) pager.getAdapter();
        waitFor(home, () -> adapter.getItems().size() == 3);
        assertEquals("Eve0", adapter.getItems().get(0).getNickname());
        assertEquals(24, adapter.getItems().get(0).getAge());
        assertEquals("http://127.0.0.1/eve0.png", adapter.getItems().get(0).getHomepage_post());

        // Moving to item 1 triggers the second page here, after which the list also holds the
        // fourth approved woman.
        pager.setCurrentItem(1, false);
        waitFor(home, () -> adapter.getItems().size() == 4);

        pager.setCurrentItem(0, false);
        // ViewPager2's first child is its inner RecyclerView, which holds the page view holders.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitFor(home, () -> pages.findViewHolderForAdapterPosition(0) != null);
        VideoViewHolder holder = (VideoViewHolder) pages.findViewHolderForAdapterPosition(0);
        // Tapping the first video's avatar opens that user's profile, identified by uid.
        holder.getBinding().getAppfaceView().performClick();
        Intent user = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(adapter.getItems().get(0).getUid(), user.getIntExtra(ParamKeys.USER_ID, 0));
    }

    @Test
    public void aStartWithASavedLoginTakesTheConfigsMeTabEntriesAndGiftFiles() throws Exception {
        State state = TestLoveClubApplication.server.state;
        // The server offers a movie file for gift 103. The start must download it, which
        // getSvgaPath shows by returning a non-empty path.
        state.pay.giftFiles.put("103.svga", "movie of gift 103".getBytes(StandardCharsets.UTF_8));
        Session.signedIn("Eve", 2);
        HomeActivity home = (HomeActivity) CallTest.home();
        waitFor(home, () -> !GiftCacheStore.getSvgaPath(103, app).isEmpty());

        home.findViewById(R.id.home_tab_discover).performClick();
        // For Eve, signed in with 2, the discover button brings up the me list.
        waitFor(home, () -> home.findViewById(R.id.my_list_view) != null);
        RecyclerView entries = home.findViewById(R.id.my_list_view);
        // her entries, then the help entry
        waitFor(home, () -> entries.getChildCount() == state.girlEntries.size() + 1);
        TextView first = entries.getChildAt(0).findViewById(R.id.my_item_icon_title);
        assertEquals(state.girlEntries.get(0).get("title"), first.getText().toString());
        // The first entry, taken from the server's girlEntries, opens AllDetailActivity.
        entries.getChildAt(0).performClick();
        assertEquals(AllDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMeTabShowsTheUsersOwnDataAndOpensItsEntries() throws Exception {
        // PostingWebView, installed as the WebView shadow, records the page the help screen loads
        // so its text can be checked. Native graphics lets Fresco decode the avatar into a real
        // image.
        State.User eve = Session.signedIn("Eve", 2);
        TestLoveClubApplication.server.state.home.coins.put(eve.uid, 120);
        // The avatar URL points at the fake server's own image store, so Fresco has a real file to
        // fetch.
        eve.appface = TestLoveClubApplication.server.url() + "/store/images/eve.png";
        // An empty girl list in the my_icon store leaves the help entry as the list's first and
        // only row, which is what child 0 opens below.
        UserLoginInfo.getInstance().getSpUtils().put("my_icon", "{\"girl\":[]}");
        HomeActivity home = start();
        home.findViewById(R.id.home_tab_discover).performClick();
        waitFor(home, () -> home.getSupportFragmentManager().findFragmentById(R.id.home_discover_container) instanceof MyCenterFragment);
        TextView name = home.findViewById(R.id.user_name);
        waitFor(home, () -> "Eve".contentEquals(name.getText()));
        assertEquals("ID: " + eve.uid, ((TextView) home.findViewById(R.id.user_id)).getText().toString());
        // her picture, fetched and decoded by Fresco
        SimpleDraweeView avatar = home.findViewById(R.id.user_appface);
        waitFor(home, () -> avatar.getHierarchy().hasImage());

        // Settings and the avatar each start their own screen; nextStarted takes each intent off
        // the queue in turn.
        home.findViewById(R.id.setting_app).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.user_appface).performClick();
        assertEquals(EditUserActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView entries = home.findViewById(R.id.my_list_view);
        entries.getChildAt(0).performClick();
        Intent help = nextStarted();
        assertEquals(H5WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(ApiUrls.getUrl(ApiUrls.HELP_PAGE), help.getStringExtra(ParamKeys.KEY_URL));
        // The help screen is built from the started intent, and its web page must mention both
        // Help and the signed-in user's name.
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, help).setup().get();
        PostingWebView web = Shadow.extract(page.findViewById(R.id.activity_webview));
        assertTrue(web.page().contains("Help") && web.page().contains("Eve"));
    }
}
