/*
 * Serves as the login screen, offering several third-party platforms and a phone login. Each
 * platform button records the platform and this activity as the view in the shared LoginManager
 * instance. It then builds a handler through PlatformFactory with the shared platformLoginCallback
 * and starts it. Activity results are forwarded to that handler, and a successful result string
 * goes to LoginManager.loginByThirdParty. LoginManager reaches this screen back through the
 * LoginView methods for progress, navigation and onLoginDone. A hidden view opens a domain switch
 * dialog after five taps.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.bradavel.live.R;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.base.ui.view.dialog.ChangeDomainDialog;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.bradavel.PlatformFactory;
import com.bradavel.live.bradavel.PlatformFactory.PlatFormType;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import app.rpc.records.AppConstants2;
import auth.callback.LoginCallback;
import auth.callback.LoginHandler;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginManager.LoginView {
    /**
     * Counts taps on the hidden domain view across clicks and is reset to 0 each time the dialog
     * opens.
     */
    private int tapCount;
    /**
     * Handler of the most recently pressed platform button; each press replaces it, and
     * onActivityResult forwards results only to this one.
     */
    LoginHandler platformLogin;

    /**
     * One callback is shared by every platform. Cancel and error both hide progress and show the
     * same toast, so the error details never reach the user.
     */
    LoginCallback<String> platformLoginCallback = new LoginCallback<String>() {

        @Override
        public void onCancel() {
            hideProgress();
            LoveClubUtils.showToastRes(R.string.authorized_fail);
        }

        @Override
        public void onError(Throwable error, String message) {
            hideProgress();
            LoveClubUtils.showToastRes(R.string.authorized_fail);
        }

        @Override
        public void onResult(boolean isFirst, String result) {
            // Only the result string is passed on, and progress is not hidden on this path.
            LoginManager.getInstance().loginByThirdParty(result);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        // Runs before init, so the SDKs are set up before any button can start a platform login.
        LoginManager.getInstance().initSdks(this);

        init();
        // A non-empty message passed in the launching intent is shown once as a toast.
        String loginMsg = getIntent().getStringExtra(AppConstants2.EXTRA_LOGIN_MESSAGE);
        if (!TextUtils.isEmpty(loginMsg)) {
            LoveClubUtils.showToastText(loginMsg);
        }

        setupDomainSwitch();

    }

    private void init() {
        findViewById(R.id.login_google_btn).setOnClickListener(this);
        findViewById(R.id.login_fb_btn).setOnClickListener(this);
        findViewById(R.id.login_phone_btn).setOnClickListener(this);
        findViewById(R.id.login_line_btn).setOnClickListener(this);
        findViewById(R.id.login_twitter_btn).setOnClickListener(this);
        findViewById(R.id.login_wx_btn).setOnClickListener(this);

        TextView userAgreement = findViewById(R.id.user_agreement);
        TextView privacyPolicy = findViewById(R.id.privacy_policy);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreement.getPaint().setAntiAlias(true);
        privacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.getPaint().setAntiAlias(true);

        userAgreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

    }

    // Five taps on the hidden view open the domain switch dialog
    private void setupDomainSwitch() {
        findViewById(R.id.login_change_domain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++tapCount;
                // Taps one to four do nothing, the fifth shows the dialog, and the sixth starts a
                // new count at 1.
                if (tapCount >= 5) {
                    new ChangeDomainDialog(LoginActivity.this).show();
                    tapCount = 0;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the current platform handler; before any platform button
        // has been pressed, results are dropped.
        if (platformLogin != null) {
            platformLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never simply closes this screen; it calls
        // LoginManager.forceLogout instead.
        LoginManager.getInstance().forceLogout();
    }

    @Override
    public void onLoginDone() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_fb_btn: {
                loading(false);
                PlatFormType platFormType = PlatFormType.FACEBOOK;
                // setPlatform and setLoginView run before the handler is created and started, so
                // LoginManager already holds the platform and the view when the callback fires.
                LoginManager.getInstance().setPlatform(platFormType);
                LoginManager.getInstance().setLoginView(this);
                platformLogin = PlatformFactory.createPlatform(this, platFormType, platformLoginCallback);
                // A null handler from PlatformFactory ends the click without starting a login.
                if (platformLogin == null) {
                    return;
                }
                platformLogin.startLogin();
            }
            break;
            case R.id.login_line_btn: {
                loading(false);
                PlatFormType platFormType = PlatFormType.LINE;
                LoginManager.getInstance().setPlatform(platFormType);
                LoginManager.getInstance().setLoginView(this);
                platformLogin = PlatformFactory.createPlatform(this, platFormType, platformLoginCallback);
                if (platformLogin == null) {
                    return;
                }
                platformLogin.startLogin();
            }
            break;
            case R.id.login_twitter_btn: {
                loading(false);
                PlatFormType platFormType = PlatFormType.TWITTER;
                LoginManager.getInstance().setPlatform(platFormType);
                LoginManager.getInstance().setLoginView(this);
                platformLogin = PlatformFactory.createPlatform(this, platFormType, platformLoginCallback);
                if (platformLogin == null) {
                    return;
                }
                platformLogin.startLogin();
            }
            break;
            case R.id.login_google_btn: {
                loading(false);
                PlatFormType platFormType = PlatFormType.GOOGLE;
                LoginManager.getInstance().setPlatform(platFormType);
                LoginManager.getInstance().setLoginView(this);
                platformLogin = PlatformFactory.createPlatform(this, platFormType, platformLoginCallback);
                if (platformLogin == null) {
                    return;
                }
                platformLogin.startLogin();
            }
            break;
            case R.id.login_wx_btn: {
                loading(false);
                PlatFormType platFormType = PlatFormType.WX;
                LoginManager.getInstance().setPlatform(platFormType);
                LoginManager.getInstance().setLoginView(this);
                platformLogin = PlatformFactory.createPlatform(this, platFormType, platformLoginCallback);
                if (platformLogin == null) {
                    return;
                }
                platformLogin.startLogin();
            }
            break;
            case R.id.login_phone_btn: {
                // Phone login runs in its own screen, and this one stays in the back stack.
                Intent intent = new Intent(this, PhoneLoginActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.privacy_policy:
                Navigator.openWebView(this, LoveClubUtils.getString(R.string.privacy_policy), ApiUrls.getUrl(ApiUrls.privacyPolicyPath));
                break;
            case R.id.user_agreement:
                Navigator.openWebView(this, LoveClubUtils.getString(R.string.user_agreement), ApiUrls.getUrl(ApiUrls.userAgreementPath));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the view keeps the shared LoginManager from calling back into a destroyed
        // activity.
        LoginManager.getInstance().setLoginView(null);
        super.onDestroy();
    }

    @Override
    public void openNextPage(Intent intent, boolean isFinish) {
        startActivity(intent);
        ActivityTransition.fadeIn(this);
    }

    @Override
    public WeakReference<Context> getContext() {
        // Returns a fresh weak reference on every call, so LoginManager gets no strong reference
        // to this activity through it.
        return new WeakReference<>(this);
    }

    @Override
    public void showProgress() {
        loading();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void loading(boolean needLogin) {
        // Every call, including loading(false) from the platform buttons, forwards true to the
        // base class.
        super.loading(true);
    }

}
