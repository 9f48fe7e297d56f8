/*
 * Walks the account deletion flow against the test server. Account safety opens the web deletion
 * page, and its button leads to a password step and then a verification-code step, both on
 * AccountLogoutActivity. The final confirmation deletes the user on the server, clears the local
 * uid and returns to login. Each screen is built from the intent the previous one started, so the
 * steps must run in this order. Wrong input at either step only shows a toast and leaves the
 * account in place.
 */
package com.bradavel.live.club.love.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.PostingWebView;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.ui.activitys.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import server.LoginState;
import server.SettingsState;
import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PostingWebView.class)
public class AccountDeletionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAccountIsDeletedWithItsPasswordAndTheCodeSentToItsPhone() throws Exception {
        State.User user = Session.signedIn("Mira", 2);
        SettingsState settings = TestLoveClubApplication.server.state.settings;
        // the phone and password the account signs in with
        TestLoveClubApplication.server.state.login.phones.put("60123456789", new LoginState.Phone(user.uid, "secret1"));
        // The deletion page is loaded from this URL, which here points at the test server's page.
        UserLoginInfo.getInstance().setCancer_url(TestLoveClubApplication.server.url() + "/h5/account_cancel");

        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        safety.findViewById(R.id.activity_account_logout).performClick();

        // the deletion page, served for the signed-in account; its button wakes after 15 seconds
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next(HelpActivity.class)).setup().get();
        PostingWebView page = Shadow.extract(help.findViewById(R.id.activity_webview));
        assertTrue(page.page().contains("Delete your account") && page.page().contains("Mira"));
        // Idling 16 seconds moves past the 15-second wait, so the button answers the click.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        help.findViewById(R.id.account_logout_btn).performClick();
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);

        // The password step and the code step are the same activity and differ only by their
        // intent. The code step's intent carries the account's phone.
        AccountLogoutActivity password = Robolectric.buildActivity(AccountLogoutActivity.class, next(AccountLogoutActivity.class)).setup().get();
        confirm(password, "secret2");
        Wait.until(() -> "Wrong password".equals(Wait.toast()));
        confirm(password, "secret1");
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent codeStep = next(AccountLogoutActivity.class);
        assertEquals("60123456789", codeStep.getStringExtra("phone"));

        AccountLogoutActivity code = Robolectric.buildActivity(AccountLogoutActivity.class, codeStep).setup().get();
        // Waiting until the server has stored a code for this user makes the correct code readable
        // further down.
        Wait.until(() -> settings.logoutCodes.containsKey(user.uid));
        confirm(code, "1234567");
        Wait.until(() -> "Wrong verification code".equals(Wait.toast()));
        // A wrong code must not delete anything, so the user is still on the server.
        assertTrue(TestLoveClubApplication.server.state.users.containsKey(user.uid));
        confirm(code, settings.logoutCodes.get(user.uid));
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TestLoveClubApplication.server.state.users.containsKey(user.uid));
        assertEquals(0, UserLoginInfo.getInstance().getUid());
    }

    private void confirm(AccountLogoutActivity screen, String text) {
        // Idling first runs the screen's pending main-thread work before new text is typed and
        // confirmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) screen.findViewById(R.id.activity_account_logout_input)).setText(text);
        screen.findViewById(R.id.activity_account_logout_btn).performClick();
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity also removes the intent from the queue, so each call returns the
        // next screen in order. The class check stops the flow at a wrong turn.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
