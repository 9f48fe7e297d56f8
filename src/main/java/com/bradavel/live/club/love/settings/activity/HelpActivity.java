/*
 * Shows a web page that is loaded by POSTing the login auth parameters to a start URL taken from
 * the stored login info. Links that keep the start page's scheme, host and port are intercepted
 * and POSTed again with the same auth body; any other link is left to the WebView. When the screen
 * is launched with the "account_logout" extra, a logout button appears and only becomes clickable
 * after a 15-second countdown. Pressing it calls the logout API. Back navigation walks the WebView
 * history before the activity closes, and onDestroy cancels the countdown.
 */
package com.bradavel.live.club.love.settings.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.ProgressWebView;
import com.mt.http.util.NetworkUtil;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout backButton;

    private ProgressWebView webView;

    private TextView logoutButton;
    /**
     * Created only in account-logout mode and null otherwise, which is why onDestroy checks it
     * before cancelling.
     */
    private CountDownTimer logoutTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);
        bindViews();
        initWebView();
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages visited inside the WebView first, so the activity closes
        // only from the first page; the top_back click case uses the same rule.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // This case fires only after the countdown's onFinish has registered this activity as
            // the button's listener.
            case R.id.account_logout_btn:
                requestLogout();
                break;
        }
    }

    public void bindViews() {
        titleText = findViewById(R.id.top_title);
        backButton = findViewById(R.id.top_back);

        logoutButton = findViewById(R.id.account_logout_btn);

        // In logout mode the button starts grey and has no click listener, so taps do nothing
        // until the timer finishes.
        if (getIntent().getBooleanExtra("account_logout", false)) {
            titleText.setText(getString(R.string.user_logout));
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            logoutButton.setTextColor(getResources().getColor(R.color.gray_99));
            logoutTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onFinish() {
                    logoutButton.setText(LoveClubUtils.getString3(R.string.user_logout));
                    logoutButton.setBackgroundResource(R.drawable.btn_circle_bg_selector);
                    logoutButton.setTextColor(HelpActivity.this.getResources().getColor(R.color.main_btn_text_color));
                    logoutButton.setOnClickListener(HelpActivity.this);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 500 ms before the integer division rounds to the nearest second: a
                    // tick at 14,999 ms gives (14999+500)/1000 = 15, and one at 9,400 ms gives 9.
                    int n = (int) ((millisUntilFinished + 500) / 1000);
                    logoutButton.setText(LoveClubUtils.getString3(R.string.user_logout) + "（" + n + "s）");
                }
            }.start();
        }
        // Bound after the logout branch but still inside bindViews, which onCreate calls before
        // initWebView, where the field is first used.
        webView = findViewById(R.id.activity_webview);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        backButton.setOnClickListener(this);
        // Built once and reused as the POST body for the first load and for every intercepted
        // same-origin link.
        final String authParams = LoginManager.getInstance().buildAuthParams();
        final String startUrl = UserLoginInfo.getInstance().getCancer_url();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Picks the cache mode from connectivity, but on API 19 and above this is replaced by
        // LOAD_NO_CACHE just before the first load.
        webView.getSettings().setCacheMode(
                NetworkUtil.isConnected(HelpActivity.this)
                        ? WebSettings.LOAD_DEFAULT
                        : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LoveClubUtils.showToastText(message);
                result.confirm();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning false lets the WebView load a cross-origin link itself, as an ordinary
                // request without the auth body.
                if (!isSameOrigin(url, startUrl)) {
                    return false;
                }
                // Returning true cancels the WebView's own navigation; the POST is posted to the
                // view's queue so it runs after this callback has returned.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        webView.postUrl(url, EncodingUtils.getBytes(authParams, "UTF-8"));
                    }
                });

                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.postUrl(startUrl, EncodingUtils.getBytes(authParams, "UTF-8"));
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        String host = target.getHost();
        String scheme = target.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(base.getHost())
                && scheme.equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    /**
     * A failed request is dropped with no message. A result of 1 opens AccountLogoutActivity
     * without finishing this screen; any other result shows the server's message as a toast.
     */
    public void requestLogout() {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.ACCOUNT_LOGOUT),
                new RequestParams(params),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getResult() == 1) {
                            Intent intent = new Intent(HelpActivity.this, AccountLogoutActivity.class);
                            startActivity(intent);
                        } else {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (logoutTimer != null) {
            logoutTimer.cancel();
            logoutTimer = null;
        }
    }
}
