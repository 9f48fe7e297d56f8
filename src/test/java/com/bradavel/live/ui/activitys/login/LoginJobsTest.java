/*
 * Runs each sign-in job from the screen a user starts on: the start screen, provider and phone
 * login, registration, password reset and change, the profile form, skill choice, phone binding,
 * the domain switch and logout. Every test starts from setUp's empty in-memory login. Helpers open
 * activities and return the intents they started. Outcomes are checked three ways: the uid saved
 * in preferences, the shared server's state and the screens that follow. Flows that start an
 * activity for a result hand that result back by hand with receiveResult. Network-backed steps are
 * awaited with waitUntil rather than asserted at once.
 */
package com.bradavel.live.ui.activitys.login;

import static com.bradavel.live.ui.activitys.login.SignIn.acceptTerms;
import static com.bradavel.live.ui.activitys.login.SignIn.open;
import static com.bradavel.live.ui.activitys.login.SignIn.started;
import static com.bradavel.live.ui.activitys.login.SignIn.tapProvider;
import static com.bradavel.live.ui.activitys.login.SignIn.type;
import static com.bradavel.live.ui.activitys.login.SignIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.PostingWebView;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.TermsPrivacyDialog;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.auth.session.SessionConfig;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;
import com.bradavel.live.club.love.my.activity.PhotoClipActivity;
import com.bradavel.live.club.love.settings.activity.AccountSafetyActivity;
import com.bradavel.live.club.love.settings.activity.SettingsActivity;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.facebook.AccessToken;
import com.luck.picture.lib.PictureSelectorActivity;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.BackendServer;
import server.LoginState;
import server.State;

/** The sign-in area's jobs, each from the screen a user reaches, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

    private Application app;
    private BackendServer server;
    /**
     * A second server, started only by the domain-switch test and stopped in tearDown, so it does
     * not outlive that test.
     */
    private BackendServer other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestLoveClubApplication.server;
        // a new process: no account in memory, no provider signed in
        UserLoginInfo.getInstance().clearData();
        LoginManager.getInstance().initContext(app);
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        if (other != null) {
            other.stop();
        }
    }

    private int savedUid() {
        // The uid stored in the login preferences. It is 0 when none is saved, which the logout
        // tests rely on.
        return (Integer) PrefsStore.open(app, SessionConfig.keyLoginPref).get(UserLoginInfo.UID, 0);
    }

    private LoginActivity loginScreen() {
        return open(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /** The message dialog showing now, if any (not the progress one). */
    private static DefaultDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not a DefaultDialog (such as a progress dialog)
        // or is no longer showing.
        return dialog instanceof DefaultDialog && dialog.isShowing() ? (DefaultDialog) dialog : null;
    }

    @Test
    public void theLauncherAsksForTheTermsUntilTheyAreAcceptedThenOpensTheLoginScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // declined: the app closes
        StartActivity start = open(StartActivity.class, launch);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsPrivacyDialog && terms.isShowing());
        // Declining the terms finishes the start screen and starts nothing.
        terms.findViewById(R.id.dialog_sysn_btn_cancel).performClick();
        assertTrue(start.isFinishing());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        open(StartActivity.class, launch);
        acceptTerms();
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_google_btn).getVisibility());
        // accepted once: not asked again
        open(StartActivity.class, launch);
        // Once the terms are accepted, a new start shows no dialog and goes straight to the login
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        started(LoginActivity.class);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void theLoginScreensLinksOpenTheUserAgreementAndThePrivacyPolicy() throws Exception {
        LoginActivity login = loginScreen();
        for (int link : new int[]{R.id.user_agreement, R.id.privacy_policy}) {
            login.findViewById(link).performClick();
            H5WebViewActivity page = open(H5WebViewActivity.class, started(H5WebViewActivity.class));
            PostingWebView web = Shadow.extract(page.findViewById(R.id.activity_webview));
            // The page loaded for each link must carry the link's own label as its h1 heading.
            assertTrue(web.page().contains("<h1>" + ((TextView) login.findViewById(link)).getText() + "</h1>"));
        }
    }

    @Test
    public void eachProviderSignsANewAccountInToTheProfileFormAndAKnownOneHome() throws Exception {
        int[] buttons = {R.id.login_google_btn, R.id.login_fb_btn, R.id.login_twitter_btn, R.id.login_wx_btn, R.id.login_line_btn};
        List<Integer> uids = new ArrayList<>();
        for (int button : buttons) {
            tapProvider(loginScreen(), button);
            started(PerfectDataActivity.class);
            uids.add(savedUid());
        }
        Set<String> platforms = new HashSet<>();
        for (String key : server.state.login.thirdParty.keySet()) {
            // Server keys begin with the platform and a '|'. A key such as "google|x" yields
            // "google", so all five providers must appear.
            platforms.add(key.substring(0, key.indexOf('|')));
        }
        assertEquals(Set.of("google", "facebook", "twitter", "wx", "line"), platforms);
        // Five different uids, none of them 0: each provider created its own account and saved it.
        assertEquals(5, new HashSet<>(uids).size());
        assertFalse(uids.contains(0));

        // the Google account filled in its profile earlier: the same sign-in now opens home
        server.state.users.get(uids.get(0)).sex = 2;
        tapProvider(loginScreen(), R.id.login_google_btn);
        started(HomeActivity.class);
        assertEquals((int) uids.get(0), savedUid());
        assertEquals(2, UserLoginInfo.getInstance().getSex());
    }

    @Test
    public void phoneLoginWithTheCountryChosenFromTheList() throws Exception {
        State.User user = server.state.register("Mia", 2);
        // The phone key is area code plus number: "60" + "123456789".
        server.state.login.phones.put("60123456789", new LoginState.Phone(user.uid, "secret"));
        loginScreen().findViewById(R.id.login_phone_btn).performClick();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, started(PhoneLoginActivity.class));

        phone.findViewById(R.id.area_code_view).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(phone).getNextStartedActivityForResult();
        AreaCodeActivity areas = open(AreaCodeActivity.class, pick.intent);
        type(areas, R.id.activity_areacode_input, "Malay");
        RecyclerView results = areas.findViewById(R.id.activity_areacode_search_recycler_view);
        // The list only creates child views after measure and layout, and those views are needed
        // for the click.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        // The "Malay" filter leaves exactly one row, and picking it sets the area code to 60.
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        Shadows.shadowOf(phone).receiveResult(pick.intent, Shadows.shadowOf(areas).getResultCode(), Shadows.shadowOf(areas).getResultIntent());
        assertEquals("60", ((TextView) phone.findViewById(R.id.area_code_text)).getText().toString());

        type(phone, R.id.login_phone_input, "123456789");
        type(phone, R.id.login_password_input, "secret");
        phone.findViewById(R.id.login_btn).performClick();
        started(HomeActivity.class);
        assertEquals(user.uid, savedUid());
        // the app's config for her, as a start with her login saved would fetch it
        waitUntil(() -> ClubConfigManager.getInstance().getAppConfig().getMyicon() != null);
    }

    @Test
    public void aNewPhoneRegistersWithTheCodeSentToIt() throws Exception {
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class));
        phone.findViewById(R.id.login_to_reg_btn).performClick();
        RegActivity reg = open(RegActivity.class, started(RegActivity.class));
        type(reg, R.id.login_phone_input, "912345678");
        reg.findViewById(R.id.phone_code_get).performClick();
        // The area code defaults to 886 here. Once the code is sent, the get-code button stays
        // disabled.
        waitUntil(() -> server.state.login.codeSentTo("886", "912345678") != null);
        waitUntil(() -> !reg.findViewById(R.id.phone_code_get).isEnabled());

        type(reg, R.id.phone_code_input, server.state.login.codeSentTo("886", "912345678"));
        type(reg, R.id.login_password_input, "pass1");
        reg.findViewById(R.id.reg_btn).performClick();
        started(PerfectDataActivity.class);
        // The new account is stored under "886" + "912345678", with the typed password.
        LoginState.Phone account = server.state.login.phones.get("886912345678");
        assertEquals(account.uid, savedUid());
        assertEquals("pass1", account.password);
    }

    @Test
    public void aForgottenPasswordIsResetAndASignedInUserChangesIt() throws Exception {
        State.User user = Session.signedIn("Ann", 2);
        LoginState.Phone account = new LoginState.Phone(user.uid, "old");
        server.state.login.phones.put("886955000111", account);

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent(app, ForgetPasswordActivity.class));
        type(forget, R.id.login_phone_input, "955000111");
        forget.findViewById(R.id.phone_code_get).performClick();
        waitUntil(() -> server.state.login.codeSentTo("886", "955000111") != null);
        type(forget, R.id.phone_code_input, server.state.login.codeSentTo("886", "955000111"));
        type(forget, R.id.login_password_input, "new1");
        type(forget, R.id.login_password_input2, "new1");
        forget.findViewById(R.id.ok_btn).performClick();
        // Waits for the password to change on the server and for the result dialog. That dialog is
        // kept, so the next wait can tell the update's dialog apart from it.
        waitUntil(() -> "new1".equals(account.password) && shownDialog() != null);
        DefaultDialog resetDone = shownDialog();

        UpdatePasswordActivity update = open(UpdatePasswordActivity.class, new Intent(app, UpdatePasswordActivity.class));
        type(update, R.id.login_password_input_old, "new1");
        type(update, R.id.login_password_input_new1, "new2");
        type(update, R.id.login_password_input_new2, "new2");
        update.findViewById(R.id.ok_btn).performClick();
        // The old password typed here is the one the reset just set, and the update changes it to
        // new2.
        waitUntil(() -> "new2".equals(account.password) && shownDialog() != null && shownDialog() != resetDone);
        // its OK signs out to the login screen
        shownDialog().findViewById(R.id.dialog_positive_button).performClick();
        started(LoginActivity.class);
        // Signing out clears the saved uid back to 0.
        assertEquals(0, savedUid());
    }

    @Test
    public void aNewAccountFillsInItsProfileAndSkillsThenGoesHome() throws Exception {
        tapProvider(loginScreen(), R.id.login_google_btn);
        PerfectDataActivity form = open(PerfectDataActivity.class, started(PerfectDataActivity.class));
        State.User user = server.state.users.get(savedUid());
        // the provider's picture that the form shows
        try (InputStream picture = new URL(user.appface).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(picture));
        }

        form.findViewById(R.id.activity_perfect_info_sex_man).performClick();
        type(form, R.id.activity_perfect_info_nickname_edit, "Leo");
        // The birthday field is already filled, so only sex and nickname need entering.
        assertFalse(((TextView) form.findViewById(R.id.activity_perfect_info_birthday)).getText().toString().isEmpty());
        form.findViewById(R.id.activity_perfect_info_ok).performClick();
        SkillSelectActivity skills = open(SkillSelectActivity.class, started(SkillSelectActivity.class));
        assertEquals(1, user.sex);
        assertEquals("Leo", user.nickname);

        RecyclerView list = skills.findViewById(R.id.activity_skill_select_list);
        // Waits until the skills arrive from the server before laying out the list and tapping the
        // second row.
        waitUntil(() -> list.getAdapter().getItemCount() == server.state.profiles.skillNames.size());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        skills.findViewById(R.id.activity_skill_select_ok).performClick();
        started(HomeActivity.class);
        // Tapping row 1 saves skill id 2 to the profile.
        assertEquals(List.of(2), server.state.profiles.profile(user.uid).skills);
    }

    @Test
    public void aNewPhoneAccountsPictureIsPickedClippedAndVerifiedOnTheProfileForm() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 300x200 yellow PNG in Pictures is the image the gallery will offer.
        Bitmap face = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.YELLOW);
        try (OutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as LoginManager opens it for a new phone account: no picture yet
        State.User user = Session.signedIn("", 0);
        // KEY_SOURCE 1 and an "appface" extra open the form the same way as for a new phone
        // account with no picture yet.
        PerfectDataActivity form = open(PerfectDataActivity.class, new Intent(app, PerfectDataActivity.class)
                .putExtra(ParamKeys.KEY_SOURCE, 1).putExtra("appface", user.appface));

        form.findViewById(R.id.activity_perfect_info_photo).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity gallery = open(PictureSelectorActivity.class, pick.intent);
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        Shadows.shadowOf(form).receiveResult(pick.intent, Shadows.shadowOf(gallery).getResultCode(), Shadows.shadowOf(gallery).getResultIntent());
        ShadowActivity.IntentForResult clipping = Shadows.shadowOf(form).getNextStartedActivityForResult();
        PhotoClipActivity clip = open(PhotoClipActivity.class, clipping.intent);
        clip.findViewById(R.id.bt_photo_ok).performClick();
        // The clip result is ready only once the clip screen finishes, so the test waits for that
        // before handing it to the form.
        waitUntil(clip::isFinishing);
        Shadows.shadowOf(form).receiveResult(clipping.intent, Shadows.shadowOf(clip).getResultCode(), Shadows.shadowOf(clip).getResultIntent());

        form.findViewById(R.id.activity_perfect_info_sex_woman).performClick();
        type(form, R.id.activity_perfect_info_nickname_edit, "Ivy");
        form.findViewById(R.id.activity_perfect_info_ok).performClick();
        started(SkillSelectActivity.class);
        String key = server.state.profiles.profile(user.uid).appfaceKey;
        assertEquals(user.uid, server.state.profiles.uploads.get(key).uid);
        // After submitting, the upload belongs to the user, and the user's picture URL ends with
        // the profile's upload key.
        assertTrue(user.appface.endsWith("/upload/files/" + key));
    }

    @Test
    public void aPhoneBoundFromAccountSecurityShowsThere() throws Exception {
        Session.signedIn("Uma", 2);
        AccountSafetyActivity safety = open(AccountSafetyActivity.class, new Intent(app, AccountSafetyActivity.class));
        // With no phone bound, the screen shows the unbound label. Binding goes through
        // RegActivity, started for a result.
        assertTrue(Screens.texts(safety.getWindow().getDecorView()).contains(app.getString(R.string.unbound)));
        safety.findViewById(R.id.activity_account).performClick();
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(safety).getNextStartedActivityForResult();
        RegActivity reg = open(RegActivity.class, bind.intent);
        type(reg, R.id.login_phone_input, "933000444");
        reg.findViewById(R.id.phone_code_get).performClick();
        waitUntil(() -> server.state.login.codeSentTo("886", "933000444") != null);
        type(reg, R.id.phone_code_input, server.state.login.codeSentTo("886", "933000444"));
        type(reg, R.id.login_password_input, "pw");
        reg.findViewById(R.id.reg_btn).performClick();
        waitUntil(reg::isFinishing);
        Shadows.shadowOf(safety).receiveResult(bind.intent, Shadows.shadowOf(reg).getResultCode(), Shadows.shadowOf(reg).getResultIntent());
        // The screen refreshes to show the bound number as "+886933000444".
        waitUntil(() -> Screens.texts(safety.getWindow().getDecorView()).contains("+886933000444"));
    }

    @Test
    public void fiveTapsOpenTheDomainSwitchWhichSavesTheDomainApiUrlsUses() throws Exception {
        other = BackendServer.start();
        LoginActivity login = loginScreen();
        // The fifth tap is what opens the domain dialog.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.login_change_domain).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.dialog_change_domain_custom)).setText(other.url());
        ((TextView) dialog.findViewById(R.id.dialog_change_domain_pwd)).setText("3021");
        dialog.findViewById(R.id.dialog_change_domain_ok).performClick();
        assertFalse(dialog.isShowing());
        // After the switch, ApiUrls builds request URLs on the second server's url.
        assertEquals(other.url() + ApiUrls.LOGIN_PHONE, ApiUrls.getUrl(ApiUrls.LOGIN_PHONE));
    }

    @Test
    public void loggingOutFromTheSettingsReturnsToTheLoginScreenWithTheLoginGone() throws Exception {
        State.User user = Session.signedIn("Zoe", 2);
        assertEquals(user.uid, savedUid());
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.settings_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        started(LoginActivity.class);
        // once
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        assertEquals(0, savedUid());
        assertFalse(UserLoginInfo.getInstance().isLogin());
        // and the IM service no longer hands this device the account's messages
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        List<IMMessage> received = new ArrayList<>();
        ImServer.get().receiveObservers.add(received::addAll);
        ImServer.get().deliver("42", String.valueOf(user.uid), MessageBuilder.createTextMessage(String.valueOf(user.uid), SessionTypeEnum.P2P, "hi"));
        assertTrue(received.isEmpty());
    }
}
