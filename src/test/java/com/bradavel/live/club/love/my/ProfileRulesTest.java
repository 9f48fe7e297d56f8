/*
 * Robolectric tests that drive the profile screens against the in-process test server and check
 * each result both on screen and in the server's State. Each test signs a user in with start,
 * seeds or reads that user's ProfileState.Profile directly, then opens the choice, edit or profile
 * activities, clicks through them and uses waitFor until the asynchronous loads or saves land. The
 * private helpers open a choice screen, upload a photo to the server, tap a list row and read the
 * latest toast. tap lays the list out before clicking because a RecyclerView has no child views
 * until a layout pass has run.
 */
package com.bradavel.live.club.love.my;

import static com.bradavel.live.club.love.my.ProfileJobsTest.handBack;
import static com.bradavel.live.club.love.my.ProfileJobsTest.layout;
import static com.bradavel.live.club.love.my.ProfileJobsTest.next;
import static com.bradavel.live.club.love.my.ProfileJobsTest.start;
import static com.bradavel.live.club.love.my.ProfileJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.club.love.my.activity.UserInfoActivity;
import com.bradavel.live.club.love.my.activity.UserInfoChoiceActivity;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.List;

import server.ProfileState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /** The choice lists keep to their limit: a tap past it is undone, a single choice moves, none can't be saved. */
    @Test
    public void choiceLimits() throws Exception {
        State state = TestLoveClubApplication.server.state;
        start("Finn", 1);
        ProfileState.Profile profile = state.profiles.profile(UserLoginInfo.getInstance().getUid());

        // With a maximum of 2, taps on rows 0, 1 and 2 leave rows 0 and 1 chosen and show the
        // limit toast. Tapping row 0 again clears it, so row 2 then fits. Rows 1 and 2 are saved
        // and arrive on the server as zh and es, in that order.
        UserInfoChoiceActivity languages = choices(10011, 2);
        RecyclerView list = languages.findViewById(R.id.activity_user_info_choice_recycler);
        tap(list, 0);
        tap(list, 1);
        tap(list, 2);
        assertEquals(languages.getString(R.string.max_choose_index, 2), toast());
        tap(list, 0);
        tap(list, 2);
        languages.findViewById(R.id.titlebar_yes_btn).performClick();
        // The server's list is compared only after the screen has finished, which the test treats
        // as the point where the save is done.
        waitFor(languages::isFinishing);
        assertEquals(List.of("zh", "es"), profile.languages);

        // A maximum of 1 makes the choice single. Saving with nothing chosen shows
        // choose_least_one and keeps the screen open. Tapping row 3 after row 0 moves the choice
        // instead of hitting the limit, so row 3 is what the server stores, as tradeId 4.
        UserInfoChoiceActivity industry = choices(10017, 1);
        list = industry.findViewById(R.id.activity_user_info_choice_recycler);
        industry.findViewById(R.id.titlebar_yes_btn).performClick();
        assertEquals(industry.getString(R.string.choose_least_one), toast());
        tap(list, 0);
        tap(list, 3);
        industry.findViewById(R.id.titlebar_yes_btn).performClick();
        waitFor(industry::isFinishing);
        assertEquals(4, profile.tradeId);
    }

    /** The album is saved in the order left after a delete; leaving with changes asks first. */
    @Test
    public void albumOrder() throws Exception {
        State state = TestLoveClubApplication.server.state;
        HomeActivity home = start("Gia", 2);
        ProfileState.Profile profile = state.profiles.profile(UserLoginInfo.getInstance().getUid());
        // Three uploads give three distinct keys, and adding them to the profile directly seeds
        // the album without going through the screen.
        List<String> keys = List.of(upload(state), upload(state), upload(state));
        profile.photos.addAll(keys);

        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        RecyclerView album = edit.findViewById(R.id.activity_userinfo_edit_pictures);
        // An adapter count of 4 is one more than the three photos, so the wait holds until the
        // seeded album has loaded into the list.
        waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 4);
        layout(album);
        // Row 1 is the second photo, as the final list without keys.get(1) shows. Its icon opens a
        // picker dialog whose delete entry removes the photo on screen only.
        album.getChildAt(1).findViewById(R.id.activity_edit_picture_item_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_delete).performClick();
        // Cancelling after the delete brings up a confirm dialog. Until it is answered, the server
        // still holds all three keys in their first order.
        edit.findViewById(R.id.titlebar_cancle_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(keys, profile.photos);
        // Confirming saves the album as it was left on screen: the first and third keys, in that
        // order.
        ask.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals(List.of(keys.get(0), keys.get(2)), profile.photos);
    }

    /** A followed user's profile offers no follow; one's own profile offers editing instead of chat and call. */
    @Test
    public void followedAndOwnProfiles() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User hal = state.register("Hal", 1);
        HomeActivity home = start("Ida", 1);
        int ida = UserLoginInfo.getInstance().getUid();
        // The follow is written straight into the server's state, so the profile screen learns of
        // it only from what it loads.
        state.profiles.following(ida).add(hal.uid);

        Navigator.openUserInfo(home, hal.uid, null);
        UserInfoActivity other = next(UserInfoActivity.class);
        // The nickname marks the profile as loaded, and the other views are checked only after it
        // so they reflect the loaded data.
        waitFor(() -> "Hal".equals(((TextView) other.findViewById(R.id.activity_userinfo_nickname)).getText().toString()));
        assertEquals(View.VISIBLE, other.findViewById(R.id.activity_userinfo_bottom_menu).getVisibility());
        // The follow button is INVISIBLE rather than GONE for a user who is already followed, so
        // it keeps its space. The follower count of 1 is ida's follow.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.activity_userinfo_follow_btn).getVisibility());
        assertEquals("1", ((TextView) other.findViewById(R.id.tv_follower)).getText().toString());

        Navigator.openUserInfo(home, ida, null);
        UserInfoActivity own = next(UserInfoActivity.class);
        waitFor(() -> "Ida".equals(((TextView) own.findViewById(R.id.activity_userinfo_nickname)).getText().toString()));
        // For one's own uid the chat and call menu is GONE and the edit icon shows. tv_follow
        // reads 1 because ida follows hal.
        assertEquals(View.GONE, own.findViewById(R.id.activity_userinfo_bottom_menu).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.activity_userinfo_edit_icon).getVisibility());
        assertEquals("1", ((TextView) own.findViewById(R.id.tv_follow)).getText().toString());
        own.findViewById(R.id.activity_userinfo_edit_icon).performClick();
        // The edit click is checked through the next intent the activity started, without
        // launching the edit screen.
        assertEquals(EditUserActivity.class.getName(), Shadows.shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    /** One's own profile shows an intro changed elsewhere once it comes back to the front. */
    @Test
    public void ownProfileShowsTheNewIntroOnReturn() throws Exception {
        State state = TestLoveClubApplication.server.state;
        HomeActivity home = start("Lea", 1);
        ProfileState.Profile profile = state.profiles.profile(UserLoginInfo.getInstance().getUid());
        profile.intro = "Tennis";
        Navigator.openUserInfo(home, UserLoginInfo.getInstance().getUid(), null);
        // The profile activity is built through an ActivityController from the intent Navigator
        // started, so the test can later drive it through its lifecycle.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserInfoActivity> own = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        View screen = own.get().getWindow().getDecorView();
        waitFor(() -> Screens.texts(screen).contains("Tennis"));

        // The intro changes on the server only. The pause-to-resume sequence sends the screen to
        // the background and back, and the wait needs the new text to appear, so the screen must
        // reload on return.
        profile.intro = "Chess";
        own.pause().stop().restart().start().resume();
        waitFor(() -> Screens.texts(screen).contains("Chess"));
    }

    /** Until she is verified as a real person a woman can't edit her intro or send a home page video: both lead to verifying. */
    @Test
    public void unverified() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = start("Jo", 2);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        // The name row showing Jo marks the edit screen's data as loaded before the intro row is
        // tapped.
        TextView name = edit.findViewById(R.id.activity_basic_userinfo_ubikv_name).findViewById(R.id.view_basic_user_info_value);
        waitFor(() -> "Jo".equals(name.getText().toString()));
        edit.findViewById(R.id.activity_basic_userinfo_ubikv_sign).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        // Tapping the intro row shows a dialog carrying verify_limit_signature and starts no
        // activity. The negative button then closes it without verifying.
        assertTrue(Screens.texts(intro.getWindow().getDecorView()).contains(edit.getString(R.string.verify_limit_signature)));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        intro.findViewById(R.id.dialog_negative_button).performClick();

        // The homepage_video scheme goes through the same gate. Waiting for a dialog other than
        // intro picks up the new one. Its positive button starts AppfaceAuthActivity while home
        // stays open.
        Navigator.handleScheme(new WeakReference<>(home), "homepage_video", null);
        waitFor(() -> ShadowDialog.getLatestDialog() != intro);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Intent verify = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppfaceAuthActivity.class.getName(), verify.getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    /**
     * Uploads a one-byte file named pic for the signed-in user and returns the key the server
     * gives it, the form that profile.photos holds.
     */
    private static String upload(State state) {
        return state.profiles.upload(UserLoginInfo.getInstance().getUid(), "pic", new byte[]{1});
    }

    /**
     * Opens the choice screen with the choiceType and maxChoice extras. It waits until the list
     * shows 4 options, which every test here relies on when it taps rows 0 to 3.
     */
    private static UserInfoChoiceActivity choices(int type, int max) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoChoiceActivity.class);
        intent.putExtra("choiceType", type);
        intent.putExtra("maxChoice", max);
        UserInfoChoiceActivity activity = Robolectric.buildActivity(UserInfoChoiceActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_user_info_choice_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return activity;
    }

    /**
     * Lays the list out so the child at position exists, clicks it, then runs the main looper so
     * any selection change or toast it causes is done before the next step.
     */
    private static void tap(RecyclerView list, int position) {
        layout(list);
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the latest toast's text from the toast_content view inside its custom layout.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }
}
