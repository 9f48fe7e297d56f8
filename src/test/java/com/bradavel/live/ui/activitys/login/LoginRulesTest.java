/*
 * Checks the rules sign-in rests on, using the SignIn helpers against the test server. setUp and
 * restart both clear UserLoginInfo and call LoginManager.initContext, so restart() behaves like a
 * fresh process reading what was saved. The tests cover the saved login and how StartActivity
 * routes with or without it, failed provider sign-ins, the server's messages on a bad phone login,
 * and binding a phone by verification code. No test leaves a login behind except through the
 * server calls it makes.
 */
package com.bradavel.live.ui.activitys.login;

import static com.bradavel.live.ui.activitys.login.SignIn.acceptTerms;
import static com.bradavel.live.ui.activitys.login.SignIn.lastToast;
import static com.bradavel.live.ui.activitys.login.SignIn.open;
import static com.bradavel.live.ui.activitys.login.SignIn.started;
import static com.bradavel.live.ui.activitys.login.SignIn.tapProvider;
import static com.bradavel.live.ui.activitys.login.SignIn.toasts;
import static com.bradavel.live.ui.activitys.login.SignIn.type;
import static com.bradavel.live.ui.activitys.login.SignIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.UserInfo;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;
import server.LoginState;
import server.State;

/** The rules the sign-in jobs rest on: the start's routing, the saved login, refused sign-ins and codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestLoveClubApplication.server;
        UserLoginInfo.getInstance().clearData();
        LoginManager.getInstance().initContext(app);
        // Clears Facebook's current access token so none is left from an earlier test.
        AccessToken.setCurrentAccessToken(null);
    }

    /** The process ends and starts again: what LoginManager restores is what was saved. */
    private void restart() {
        // The in-memory login is wiped first, so anything initContext brings back must come from
        // saved data.
        UserLoginInfo.getInstance().clearData();
        LoginManager.getInstance().initContext(app);
    }

    @Test
    public void theSavedLoginOutlivesTheProcessAndTheStartOpensHomeWithIt() throws Exception {
        UserInfo info = new UserInfo();
        info.setUid(10042);
        info.setToken("t-42");
        info.setNickname("Kai");
        info.setSex(1);
        info.setNumid(7042);
        // saveLogin stores the info; restart() then wipes memory, so the asserts below can only
        // pass on what was saved.
        LoginManager.getInstance().saveLogin(info);
        restart();
        UserLoginInfo restored = UserLoginInfo.getInstance();
        assertTrue(restored.isLogin());
        assertEquals(10042, restored.getUid());
        assertEquals("t-42", restored.getToken());
        assertEquals("Kai", restored.getNickname());
        assertEquals(1, restored.getSex());
        assertEquals(7042, restored.getNumid());
        // The terms are accepted before StartActivity moves on to HomeActivity.
        open(StartActivity.class, new Intent(app, StartActivity.class));
        acceptTerms();
        started(HomeActivity.class);

        // forceLogout opens LoginActivity. After the restart, isLogin is false, so the saved login
        // was cleared too, and StartActivity now routes to LoginActivity.
        LoginManager.getInstance().forceLogout();
        started(LoginActivity.class);
        restart();
        assertFalse(UserLoginInfo.getInstance().isLogin());
        open(StartActivity.class, new Intent(app, StartActivity.class));
        started(LoginActivity.class);
    }

    @Test
    public void aCancelledOrFailedSignInShowsAuthorizedFail() throws Exception {
        String authorizedFail = LoveClubUtils.getString3(R.string.authorized_fail);
        // Before each tap, the next outcome for that provider is set to a cancel or a failure, and
        // every tap goes to a fresh LoginActivity.
        GoogleSignIn.standInCancel();
        tapProvider(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.login_google_btn);
        assertEquals(authorizedFail, lastToast());
        com.facebook.login.LoginManager.standInFail();
        tapProvider(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.login_fb_btn);
        assertEquals(authorizedFail, lastToast());
        TwitterAuthClient.standInCancel();
        tapProvider(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.login_twitter_btn);
        assertEquals(authorizedFail, lastToast());
        // Counting the toasts from this point shows that the Line cancel adds exactly one toast,
        // authorized_fail.
        int before = toasts().size();
        LineLoginApi.standInCancel();
        tapProvider(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.login_line_btn);
        assertEquals(List.of(authorizedFail), toasts().subList(before, toasts().size()));
        // WeChat not installed: said so, then the failure
        WXAPIFactory.standInFail();
        tapProvider(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.login_wx_btn);
        List<String> shown = toasts();
        // The last two toasts, in order, are the not-installed message and then authorized_fail.
        assertEquals(List.of(LoveClubUtils.getString3(R.string.wx_not_install), authorizedFail), shown.subList(shown.size() - 2, shown.size()));
        // No failed provider left a third-party login on the server or a local login.
        assertTrue(server.state.login.thirdParty.isEmpty());
        assertFalse(UserLoginInfo.getInstance().isLogin());
    }

    @Test
    public void aPhoneLoginWithAWrongPasswordOrAnEmptyFieldGetsTheServersMessage() throws Exception {
        State.User user = server.state.register("Mia", 2);
        // The key is "886" followed by the typed "911222333", so the "Wrong password" reply needs
        // the screen to send the number with that country code.
        server.state.login.phones.put("886911222333", new LoginState.Phone(user.uid, "secret"));
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class));
        type(phone, R.id.login_phone_input, "911222333");
        type(phone, R.id.login_password_input, "wrong");
        phone.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "Wrong password".equals(lastToast()));
        // With the password emptied, the message still comes from the server.
        type(phone, R.id.login_password_input, "");
        phone.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "Enter your phone number and password".equals(lastToast()));
        assertFalse(UserLoginInfo.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneBindsThePhone() throws Exception {
        State.User user = Session.signedIn("Ann", 2);
        // RegActivity is opened with the bind extra for the user already signed in.
        Intent bind = new Intent(app, RegActivity.class).putExtra("bind", true);
        RegActivity reg = open(RegActivity.class, bind);
        type(reg, R.id.login_phone_input, "922000111");
        reg.findViewById(R.id.phone_code_get).performClick();
        waitUntil(() -> server.state.login.codeSentTo("886", "922000111") != null);
        String code = server.state.login.codeSentTo("886", "922000111");
        type(reg, R.id.login_password_input, "pw");
        // Picks a code that cannot match: 000001 if the sent code is 000000, otherwise 000000.
        type(reg, R.id.phone_code_input, code.equals("000000") ? "000001" : "000000");
        reg.findViewById(R.id.reg_btn).performClick();
        waitUntil(() -> "Wrong verification code".equals(lastToast()));
        // After the wrong code, no phone is bound under "886" plus the typed number.
        assertNull(server.state.login.phones.get("886922000111"));

        type(reg, R.id.phone_code_input, code);
        reg.findViewById(R.id.reg_btn).performClick();
        // The right code finishes the screen with RESULT_OK. It binds the phone to this user on
        // the server and sets the local bindphone flag to 1.
        waitUntil(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(reg).getResultCode());
        assertEquals(user.uid, server.state.login.phones.get("886922000111").uid);
        assertEquals(1, UserLoginInfo.getInstance().getBindphone());
    }
}
