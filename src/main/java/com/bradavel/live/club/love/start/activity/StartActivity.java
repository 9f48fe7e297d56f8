package com.bradavel.live.club.love.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.ui.activitys.login.LoginActivity;

/**
 * The launcher: opens the login screen when no login is saved (LoginManager.initContext restores a
 * saved one at start), else the home screen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
