/*
 * End-to-end tests of the profile screens: another user's profile, editing one's own, the home
 * page video, the wallet records and the default dialing area. Each test seeds the shared server
 * state, signs in and runs StartActivity to reach HomeActivity. It then moves between screens with
 * next, which pops the next queued intent and builds that activity. Activities built by hand do
 * not pass results to each other, so handBack copies a finished screen's result to its caller.
 * waitFor, layout, find and click deal with data that loads later, rows that exist only after
 * layout, and views that have no id.
 */
package com.bradavel.live.club.love.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.msg.activity.MsgChatSettingActivity;
import com.bradavel.live.club.love.dynamic.activity.VideoTrimActivity;
import com.bradavel.live.club.love.my.activity.AllDetailActivity;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.club.love.my.activity.HomePageVideoActivity;
import com.bradavel.live.club.love.my.activity.IntroduceOneselfActivity;
import com.bradavel.live.club.love.my.activity.PhotoClipActivity;
import com.bradavel.live.club.love.my.activity.ReportActivity;
import com.bradavel.live.club.love.my.activity.UpdateNickNameActivity;
import com.bradavel.live.club.love.my.activity.UserDefaultAreaActivity;
import com.bradavel.live.club.love.my.activity.UserInfoChoiceActivity;
import com.bradavel.live.club.love.my.activity.UserInfoChoiceAreaActivity;
import com.bradavel.live.club.love.my.activity.UserInfoActivity;
import com.bradavel.live.club.love.my.fragment.UserDynamicFragment;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.settings.activity.SettingsActivity;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ProfileState;
import server.State;

/**
 * Native graphics lets the editProfile test encode a real PNG from a Bitmap for the picture picker
 * to list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /** Another user's profile: what the stand-in holds of her, follow, chat, report. */
    @Test
    public void userProfile() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User bea = state.register("Bea", 2);
        ProfileState.Profile beas = state.profiles.profile(bea.uid);
        // A value of 1 is what makes verify_layout visible in the assertion below.
        beas.realPersonVerify = 1;
        beas.intro = "Hiking on weekends";
        beas.impressions.add("Funny");
        // The tag id "31" under key 3 is shown on screen as "Jazz", so the text check reads the
        // label, not the id.
        beas.tags.put(3, new ArrayList<>(List.of("31")));
        // Each upload returns an id, and the photo list stores those ids. The different bytes keep
        // the two uploads apart.
        beas.photos.add(state.profiles.upload(bea.uid, "pic", new byte[]{1}));
        beas.photos.add(state.profiles.upload(bea.uid, "pic", new byte[]{2}));
        // Twelve posts make one page of ten plus two, so the load-more step is needed to reach all
        // of them.
        for (int i = 0; i < 12; i++) {
            state.feed.post(bea.uid, "text", "Bea's post " + i, null, null);
        }
        HomeActivity home = start("Ann", 1);
        int ann = UserLoginInfo.getInstance().getUid();

        Navigator.openUserInfo(home, bea.uid, null);
        UserInfoActivity profile = next(UserInfoActivity.class);
        TextView nickname = profile.findViewById(R.id.activity_userinfo_nickname);
        waitFor(() -> "Bea".equals(nickname.getText().toString()));
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.activity_userinfo_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.verify_layout).getVisibility());
        List<String> texts = Screens.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hiking on weekends", "Funny", "Jazz")));

        // her moments: her posts, a page of ten, then the rest
        View moments = null;
        // Takes the view of the UserDynamicFragment among the profile's fragments. If there were
        // several, the last one would win.
        for (Fragment page : profile.getSupportFragmentManager().getFragments()) {
            moments = page instanceof UserDynamicFragment ? page.getView() : moments;
        }
        RecyclerView posts = moments.findViewById(R.id.list_view);
        // The adapter can still be null before the first page arrives, hence the null check.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) moments.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        waitFor(() -> posts.getAdapter().getItemCount() == 12);

        View follow = profile.findViewById(R.id.activity_userinfo_follow_btn);
        follow.performClick();
        // The follow button turns INVISIBLE once the follow succeeds. Bea had no followers, so the
        // count then reads "1".
        waitFor(() -> follow.getVisibility() == View.INVISIBLE);
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_follower)).getText().toString());
        assertTrue(state.profiles.following(ann).contains(bea.uid));

        profile.findViewById(R.id.activity_userinfo_im_btn).performClick();
        // The chat is only checked through its intent's account extra. It is never built.
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(bea.uid), chat.getStringExtra("account"));

        profile.findViewById(R.id.activity_userinfo_more_icon).performClick();
        MsgChatSettingActivity settings = next(MsgChatSettingActivity.class);
        settings.findViewById(R.id.chat_settings_report).performClick();
        ReportActivity report = next(ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        // Rows exist as views only after a layout pass, so layout runs before getChildAt.
        waitFor(() -> reasons.getAdapter().getItemCount() == 3);
        layout(reasons);
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.report_submit).performClick();
        waitFor(report::isFinishing);
        // Each report is stored as "reporter uid,reported uid,reason value". Picking row 1 gives
        // the value 2 here.
        assertEquals(List.of(ann + "," + bea.uid + ",2"), state.profiles.reports);
    }

    /** Editing one's own profile from the me tab: each field, then the album through the picker. */
    @Test
    public void editProfile() throws Exception {
        State state = TestLoveClubApplication.server.state;
        // With storage mounted, a 300x200 red PNG named beach.png is written to Pictures so the
        // picker has a file to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(new File(pictures, "beach.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = start("Cleo", 2);
        State.User cleo = state.users.get(UserLoginInfo.getInstance().getUid());
        ProfileState.Profile profile = state.profiles.profile(cleo.uid);
        profile.realPersonVerify = 1;
        String first = state.profiles.upload(cleo.uid, "pic", new byte[]{1});
        String second = state.profiles.upload(cleo.uid, "pic", new byte[]{2});
        // Two photos make the album show three items. The extra one is the free slot that the
        // album step taps at position 2.
        profile.photos.addAll(List.of(first, second));

        home.findViewById(R.id.home_tab_discover).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.user_appface).performClick();
        EditUserActivity edit = next(EditUserActivity.class);
        RecyclerView album = edit.findViewById(R.id.activity_userinfo_edit_pictures);
        waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 3);
        waitFor(() -> "Cleo".equals(value(edit, R.id.activity_basic_userinfo_ubikv_name)));

        edit.findViewById(R.id.activity_basic_userinfo_ubikv_name).performClick();
        UpdateNickNameActivity nick = next(UpdateNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.update_nickname_edit)).setText("Cleo M");
        nick.findViewById(R.id.titlebar_yes_btn).performClick();
        // handBack delivers the nickname screen's result, which is what makes the editor refresh
        // the name shown.
        handBack(edit, nick);
        assertEquals("Cleo M", cleo.nickname);
        assertEquals("Cleo M", value(edit, R.id.activity_basic_userinfo_ubikv_name));

        edit.findViewById(R.id.activity_basic_userinfo_ubikv_birthday).performClick();
        // The birthday dialog has no usable ids. find takes the first NumberPicker it meets and
        // the OK button by its text.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((NumberPicker) find(picker, NumberPicker.class, null)).setValue(1990);
        find(picker, TextView.class, LoveClubUtils.getString(R.string.ok3)).performClick();
        // Only the first picker's value changes, so the rest of the date comes from whatever the
        // dialog preset.
        waitFor(() -> "1990/06/15".equals(value(edit, R.id.activity_basic_userinfo_ubikv_birthday)));
        assertEquals("1990/06/15", profile.birthday);

        edit.findViewById(R.id.activity_basic_userinfo_ubikv_emotion).performClick();
        // List item 2 shows "Married" and is stored as 3.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> "Married".equals(value(edit, R.id.activity_basic_userinfo_ubikv_emotion)));
        assertEquals(3, profile.marriage);

        edit.findViewById(R.id.activity_basic_userinfo_ubikv_sign).performClick();
        IntroduceOneselfActivity intro = next(IntroduceOneselfActivity.class);
        // no intro yet: the default one is only a hint, and saving it untouched saves nothing
        assertEquals("", ((EditText) intro.findViewById(R.id.introduceEditText)).getText().toString());
        intro.findViewById(R.id.titlebar_yes_btn).performClick();
        // Saving the untouched hint shows the update_none toast and leaves the screen open for the
        // real text.
        assertEquals(intro.getString(R.string.update_none), Wait.toast());
        ((EditText) intro.findViewById(R.id.introduceEditText)).setText("Jazz and long walks");
        intro.findViewById(R.id.titlebar_yes_btn).performClick();
        handBack(edit, intro);
        assertEquals("Jazz and long walks", profile.intro);

        // The stored ids are each one more than the row position: occupation row 2 gives tradeId
        // 3, and feature rows 1 and 3 give skills 2 and 4.
        choose(edit, R.id.activity_basic_userinfo_ubikv_occupation, 2);
        choose(edit, R.id.activity_basic_userinfo_ubikv_language, 0, 2);
        choose(edit, R.id.activity_basic_userinfo_recycler_features, 1, 3);
        choose(edit, R.id.activity_basic_userinfo_recycler_music, 0);
        assertEquals(3, profile.tradeId);
        assertEquals(List.of("en", "es"), profile.languages);
        assertEquals(List.of(2, 4), profile.skills);
        assertEquals(List.of("31"), profile.tags.get(3));
        assertEquals("English,Spanish", value(edit, R.id.activity_basic_userinfo_ubikv_language));

        edit.findViewById(R.id.activity_basic_userinfo_ubikv_resident).performClick();
        UserInfoChoiceAreaActivity area = next(UserInfoChoiceAreaActivity.class);
        RecyclerView areas = area.findViewById(R.id.activity_user_info_choice_recycler);
        waitFor(() -> areas.getAdapter().getItemCount() == 3);
        // Picking a country at row 0 replaces the three rows with that country's two cities, and
        // row 1 of those is then picked.
        click(areas, 0);
        waitFor(() -> areas.getAdapter().getItemCount() == 2);
        click(areas, 1);
        area.findViewById(R.id.titlebar_yes_btn).performClick();
        handBack(edit, area);
        assertEquals(List.of("US", "LA"), profile.location);
        assertEquals("United States,Los Angeles", value(edit, R.id.activity_basic_userinfo_ubikv_resident));

        // the album: a picture added in the free slot (picker, clip, upload), the first deleted
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The free slot is at position 2, after the two seeded photos, and it opens the picture
        // picker.
        layout(album);
        album.getChildAt(2).findViewById(R.id.activity_edit_picture_item_icon).performClick();
        Activity gallery = next(PictureSelectorActivity.class);
        // The picker's checkbox for a file carries the file name as its text, which is how find
        // selects beach.png.
        find((ViewGroup) gallery.findViewById(android.R.id.content), CheckBox.class, "beach.png").performClick();
        find((ViewGroup) gallery.findViewById(android.R.id.content), TextView.class, gallery.getString(android.R.string.ok)).performClick();
        // The picker's result goes to the editor, which then starts PhotoClipActivity with the
        // picture.
        handBack(edit, gallery);
        PhotoClipActivity clip = next(PhotoClipActivity.class);
        clip.findViewById(R.id.bt_photo_ok).performClick();
        handBack(edit, clip);
        // the upload's answer puts the picture into the album
        waitFor(() -> state.profiles.uploads.size() == 3 && album.getAdapter().getItemCount() == 4);
        layout(album);
        // Position 0 is the first seeded photo, which the dialog deletes. Saving then stores the
        // new order.
        album.getChildAt(0).findViewById(R.id.activity_edit_picture_item_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_delete).performClick();
        edit.findViewById(R.id.titlebar_yes_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals(2, profile.photos.size());
        assertEquals(second, profile.photos.get(0));
        // What is left is the second seeded photo, followed by the new upload, which belongs to
        // Cleo.
        assertEquals(cleo.uid, state.profiles.uploads.get(profile.photos.get(1)).uid);
    }

    /** The home page video from the me tab: picked, trimmed, uploaded and sent for review. */
    @Test
    public void homePageVideo() throws Exception {
        State state = TestLoveClubApplication.server.state;
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File movie = new File(movies, "dance.mp4");
        // The file content does not matter. The retriever's answers for this path are registered
        // below as numbered metadata entries.
        Files.write(movie.toPath(), new byte[4096]);
        for (String[] data : new String[][]{{"9", "12000"}, {"18", "720"}, {"19", "1280"}, {"24", "0"}}) {
            ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), Integer.parseInt(data[0]), data[1]);
        }
        // Permissions are granted up front, so the picker and trim screens open without a request
        // dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = start("Dora", 2);
        ProfileState.Profile profile = state.profiles.profile(UserLoginInfo.getInstance().getUid());
        profile.realPersonVerify = 1;

        HomePageVideoActivity video = meTabIcon(home, "homepage_video", HomePageVideoActivity.class);
        video.findViewById(R.id.activity_home_page_video).performClick();
        Activity gallery = next(PictureSelectorActivity.class);
        find((ViewGroup) gallery.findViewById(android.R.id.content), CheckBox.class, "dance.mp4").performClick();
        find((ViewGroup) gallery.findViewById(android.R.id.content), TextView.class, gallery.getString(android.R.string.ok)).performClick();
        handBack(video, gallery);
        VideoTrimActivity trim = next(VideoTrimActivity.class);
        trim.findViewById(R.id.activity_video_trim_ok).performClick();
        handBack(video, trim);
        // A second of main-looper time lets the trimmed video's processing finish before sending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        video.findViewById(R.id.activity_home_page_video_btn).performClick();
        waitFor(video::isFinishing);
        // Sending sets the review status to 1 and stores the upload id, whose record has the type
        // "video".
        assertEquals(1, profile.homepageVideoStatus);
        assertEquals("video", state.profiles.uploads.get(profile.homepageVideo).type);
    }

    /** The wallet details from the me tab: the coin records, then the cash records. */
    @Test
    public void details() throws Exception {
        State state = TestLoveClubApplication.server.state;
        HomeActivity home = start("Eve", 2);
        int eve = UserLoginInfo.getInstance().getUid();
        // Two coin records and one cash record; the last argument marks the cash record. The coin
        // page should therefore show two rows and the cash page one.
        state.profiles.addRecord(eve, new ProfileState.Record("Gift from Bea", 30, 2, 0, 0, 2000), false);
        state.profiles.addRecord(eve, new ProfileState.Record("Video call", -20, 1, 0, 0, 1000), false);
        state.profiles.addRecord(eve, new ProfileState.Record("", 0, 0, 5, 3, 3000), true);

        AllDetailActivity details = meTabIcon(home, "walletrecord", AllDetailActivity.class);
        ViewPager pages = details.findViewById(R.id.all_detail_viewpager);
        // rows gives -1 until the page's list and adapter exist, so a page that has not loaded is
        // not taken for an empty one.
        waitFor(() -> rows(pages) == 2);
        List<String> texts = Screens.texts(pages);
        assertEquals("Gift from Bea", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(List.of("+30" + details.getString(R.string.app_bean), "-20" + details.getString(R.string.app_coin))));

        details.findViewById(R.id.all_detail_tab_cash).performClick();
        waitFor(() -> rows(pages) == 1);
        // The cash row joins its two amounts, 5 and +3, each followed by its unit label.
        assertTrue(Screens.texts(pages).contains("5" + details.getString(R.string.app_bean) + "+3" + details.getString(R.string.app_gold)));
    }

    /** The default dialing area, picked from the list and saved with the stand-in; settings follow. */
    @Test
    public void defaultArea() throws Exception {
        State state = TestLoveClubApplication.server.state;
        HomeActivity home = start("Kim", 1);
        // The screen is reached through its scheme name rather than a view on the home screen.
        Navigator.handleScheme(new WeakReference<>(home), "defaultLocation", null);
        UserDefaultAreaActivity areas = next(UserDefaultAreaActivity.class);
        RecyclerView list = areas.findViewById(R.id.activity_areacode_recycler_view);
        click(list, 1);
        areas.findViewById(R.id.titlebar_yes_btn).performClick();
        // Saving asks for confirmation first. The positive button sends the choice to the server
        // state.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(areas::isFinishing);
        assertEquals("852", state.profiles.profile(UserLoginInfo.getInstance().getUid()).defaultLocation);
        // After saving, the settings screen must be the next one started, and next asserts this.
        next(SettingsActivity.class);
    }

    /** Rows of the current page's list. */
    private static int rows(ViewPager pages) {
        // Idling first applies pending adapter updates before the rows are counted.
        ShadowLooper.idleMainLooper();
        // The page view is taken from the pager's children at the index of the current item.
        View page = pages.getChildAt(pages.getCurrentItem());
        RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Opens the me tab and taps the entry the saved config lists for the scheme. */
    private static <T extends Activity> T meTabIcon(HomeActivity home, String scheme, Class<T> type) throws Exception {
        // Saves a me-tab config whose only entry is in the "girl" list. Both callers sign in with
        // sex 2, and the entry's title and uri type are both the scheme.
        UserLoginInfo.getInstance().getSpUtils().put("my_icon", "{\"boy\":[],\"girl\":[{\"title\":\"" + scheme + "\",\"uri_type\":\"" + scheme + "\"}]}");
        home.findViewById(R.id.home_tab_discover).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView icons = home.findViewById(R.id.my_list_view);
        click(icons, 0);
        Application app = RuntimeEnvironment.getApplication();
        // The entry's screen can be started after some delay, so this waits until an intent is
        // queued before next pops it.
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Opens a choice list from the editor, picks the rows at positions and saves. */
    private static void choose(EditUserActivity edit, int field, int... positions) throws Exception {
        edit.findViewById(field).performClick();
        UserInfoChoiceActivity choice = next(UserInfoChoiceActivity.class);
        RecyclerView list = choice.findViewById(R.id.activity_user_info_choice_recycler);
        // Row clicks need loaded rows, so this waits until the adapter has at least one.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (int position : positions) {
            click(list, position);
        }
        choice.findViewById(R.id.titlebar_yes_btn).performClick();
        handBack(edit, choice);
    }

    private static void click(RecyclerView list, int position) {
        // getChildAt finds rows only after a layout pass.
        layout(list);
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String value(Activity activity, int field) {
        // Each editor field is a compound view, and the value shown is in its inner
        // view_basic_user_info_value.
        return ((TextView) activity.findViewById(field).findViewById(R.id.view_basic_user_info_value)).getText().toString();
    }

    /** The first view of the type under root (with the text, when given). */
    private static View find(ViewGroup root, Class<? extends View> type, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Text is compared only after a cast to TextView, so a text is given only for TextView
            // types such as CheckBox.
            if (type.isInstance(child) && (text == null || text.equals(((TextView) child).getText().toString()))) {
                return child;
            }
            // The search is depth-first: a match inside an earlier child wins over a later
            // sibling.
            View found = child instanceof ViewGroup ? find((ViewGroup) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the screen the caller started for a result to finish, and hands its result back. */
    static void handBack(Activity caller, Activity callee) throws InterruptedException {
        waitFor(callee::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(callee);
        // The result is given with the callee's own intent, so the caller can match it to the
        // request that started that screen.
        Shadows.shadowOf(caller).receiveResult(callee.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static HomeActivity start(String nickname, int sex) {
        Session.signedIn(nickname, sex);
        // setup runs StartActivity through to resume, and that startup queues HomeActivity for
        // next to pop.
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(HomeActivity.class);
    }

    static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible. Idling afterwards
        // applies the tasks its startup posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lays a list out so that its rows exist as views. */
    static void layout(View view) {
        // An exact 1080x1920 measure gives the list enough room to create its first rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lets the clock run (50 ms a step, up to 30 s) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper forward 50 ms and sleeps 50 ms for other threads. After 600
        // rounds, about 30 s, the final assert fails with "timed out".
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
