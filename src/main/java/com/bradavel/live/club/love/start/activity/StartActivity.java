package com.bradavel.live.club.love.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.base.ui.view.dialog.TermsPrivacyDialog;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.config.AppConfig;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.ui.activitys.login.LoginActivity;

import java.lang.ref.WeakReference;

import app.link.LinkIntentHelper;

/**
 * The launcher: asks for the terms until they are accepted (declining closes the app), hands its
 * launch to the link service, then opens the login screen when no login is saved
 * (LoginManager.initContext restores a saved one at start), else the home screen.
 */
public class StartActivity extends Activity {

    private static final String TERMS_ACCEPTED = "terms_accepted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsStore prefs = PrefsStore.open(this, "version_sp");
        if ((Boolean) prefs.get(TERMS_ACCEPTED, false)) {
            start();
            return;
        }
        TermsPrivacyDialog terms = new TermsPrivacyDialog(this);
        terms.setResultListener((resultCode, data) -> {
            if (resultCode == 1) {
                prefs.put(TERMS_ACCEPTED, true);
                start();
            } else {
                finish();
            }
        });
        terms.show();
    }

    private void start() {
        // an install's deep link opens its screen over the one the user is on by then
        LinkIntentHelper.handleIntent(this, AppConfig.APP_KEY, params -> Navigator.handleScheme(
                new WeakReference<>(ActivityStack.getCurrentActivity()), params.optString("uri_type"), params.optString("uri_param")));
        if (UserLoginInfo.getInstance().isLogin()) {
            // the app's config, which the sign-up fetches and a saved login's start fetches here
            LoginManager.getInstance().fetchPayBean();
        }
        Intent intent = UserLoginInfo.getInstance().isLogin()
                ? Navigator.getHomeIntent(this)
                : new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
