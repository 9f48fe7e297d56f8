/*
 * Shows a web page in a ProgressWebView and lets that page drive native actions through a
 * JavaScript bridge. onCreate reads the intent extras, and then initViews must run before
 * initWebView, because the second one uses the webView that the first one finds. The first page
 * load, and later http/https navigations to initialUrl's host, are POSTed with LoginManager's auth
 * params unless the "get" extra is set; other hosts load by GET. The activity registers itself as
 * "clientToHtml", so page scripts can call pageJump and pageTitle. pageJump acts only while
 * currentUrl, which the WebViewClient keeps updated, shares initialUrl's host.
 */
package com.bradavel.live.club.love.live.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.InvitationShareResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.base.ui.view.ProgressWebView;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.view.InvitationShareDialog;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;

import app.net.response.BaseResponse;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class H5WebViewActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView webView;

    private TextView titleView;
    private String jsInterfaceName = "clientToHtml";
    /**
     * Last URL seen in onPageStarted or a handled navigation; pageJump checks its host before
     * doing anything.
     */
    private String currentUrl;
    //初始url
    private String initialUrl;
    /**
     * From the "get" extra, false by default; while false, the first load and same-host
     * navigations send authParams as a POST body.
     */
    private boolean useGet;
    //是否显示顶部bar
    private boolean showTopBar;
    //标题
    private String title;
    /**
     * Only used when the top bar is hidden, to choose the white or the dark standalone back arrow.
     */
    private boolean whiteBack;
    private SVGAImageView svgaImageView;

    @Override
    protected void initImmersionBar() {

    }

    /**
     * Compares hosts case-insensitively, so a URL whose host differs from initialUrl's only in
     * letter case counts as the same host. Returns false when either URL is null or empty, or when
     * url has no host.
     */
    private boolean isSameHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(initialUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(initialUrl).getHost());
    }

    /**
     * Calls h(true) only when the view exists and b() returns true.
     */
    private void stopSvga() {
        if (svgaImageView != null && svgaImageView.b()){
            svgaImageView.h(true);
        }
    }

    /**
     * 请求分享信息
     */
    private void requestShareConfig(String typeStr) {
        loading();

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();

        headers.put("type", typeStr);

        RequestParams params = new RequestParams(headers);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SHARE_CONFIG), params, new JsonResponseHandler(InvitationShareResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                H5WebViewActivity.this.dismissProgressDialog();
                LoveClubUtils.showToastText(LoveClubUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                H5WebViewActivity.this.dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    InvitationShareResponse shareResponse = (InvitationShareResponse) baseResponse;
                    if (shareResponse.getData() != null && shareResponse.getData().getShareCfg() != null) {
                        // Going through runOnUiThread keeps dialog creation on the main thread,
                        // whichever thread the response handler calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new InvitationShareDialog(H5WebViewActivity.this, shareResponse.getData()).show();
                            }
                        });
                    }
                }
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built once and captured by the client below, so every POST made on this screen sends
        // this same string.
        String authParams = LoginManager.getInstance().buildAuthParams();
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // Page alerts become toasts and are confirmed at once; returning true stops the WebView
        // from showing its own dialog.
        webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LoveClubUtils.showToastText(message);
                result.confirm();
                return true;
            }
        });
        // Only the @JavascriptInterface methods, pageJump and pageTitle, can be called from page
        // scripts.
        webView.addJavascriptInterface(H5WebViewActivity.this, jsInterfaceName);

        //  必须要webViewClient，才是处理拦截url的事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                String action = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    action = webResourceRequest.getUrl().toString();
                } else {
                    action = webResourceRequest.toString();
                }
                if (action.startsWith("http:") || action.startsWith("https:")) {
                    currentUrl = action;
                    if (useGet || !isSameHost(action)) {
                        webView.loadUrl(action);
                    } else {
                        webView.postUrl(action, EncodingUtils.getBytes(authParams, "UTF-8"));

                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String action = url;
                if (action.startsWith("http:") || action.startsWith("https:")) {
                    currentUrl = action;
                    if (useGet || !isSameHost(action)) {
                        webView.loadUrl(action);
                    } else {
                        webView.postUrl(action, EncodingUtils.getBytes(authParams, "UTF-8"));
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                final DefaultDialog dialog = new DefaultDialog(H5WebViewActivity.this);
                dialog.setMessage(LoveClubUtils.getString(R.string.ssl_fail));
                View.OnClickListener confirmListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler.cancel();
                    }
                };
                dialog.setPositiveButton(LoveClubUtils.getString(R.string.ok),
                        confirmListener);

                dialog.setNegativeButton(LoveClubUtils.getString(R.string.cancel),
                        confirmListener);

                // With outside taps and back press disabled, only a button can close the dialog,
                // which makes sure handler.cancel() runs.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // tell the user the page stops at the certificate error
                dialog.show();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Every load skips the WebView cache and goes to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.requestFocusFromTouch();


        // Logs the download details and passes the URL to Navigator under the "download_file"
        // scheme.
        webView.setDownloadListener(new DownloadListener() {


            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LoveClubLogger.getInstance().info("url=" + url);
                LoveClubLogger.getInstance().info("userAgent=" + userAgent);
                LoveClubLogger.getInstance().info("contentDisposition=" + contentDisposition);
                LoveClubLogger.getInstance().info("mimetype=" + mimetype);
                LoveClubLogger.getInstance().info("contentLength=" + contentLength);
                Navigator.handleScheme(new WeakReference<>(H5WebViewActivity.this), "download_file", url);
            }
        });

        // currentUrl still equals initialUrl here, since onCreate copied it just before this
        // method ran.
        if (useGet) {
            webView.loadUrl(currentUrl);

        } else {
            webView.postUrl(currentUrl, EncodingUtils.getBytes(authParams, "UTF-8"));

        }

        View occurButton = findViewById(R.id.custom_btn);
        String kefuUrl = ApiUrls.getUrl(ApiUrls.CUSTOMER_SERVICE);


        // The button shows only when initialUrl matches the CUSTOMER_SERVICE URL, ignoring case,
        // and the app config exists with getKefu_flg() above zero. This call needs initialUrl to
        // be non-null.
        if (initialUrl.equalsIgnoreCase(kefuUrl) && ClubConfigManager.getInstance().getAppConfig() != null && ClubConfigManager.getInstance().getAppConfig().getKefu_flg() > 0) {
            //  可以显示客服
            occurButton.setVisibility(View.VISIBLE);
        } else {
            occurButton.setVisibility(View.GONE);
        }


        // The listener is attached in every case, but it can only fire while the button is
        // visible.
        findViewById(R.id.custom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCustomerService(H5WebViewActivity.this);
            }
        });
    }

    /**
     * Without a top bar, the bar layout is hidden and a standalone back arrow takes its place.
     * With the bar, the title comes from the extra, or falls back to R.string.details when the
     * extra is empty. It must assign webView before initWebView runs.
     */
    public void initViews() {
        titleView = findViewById(R.id.top_title);

        //  没有top标题栏
        if (!showTopBar) {
            findViewById(R.id.webview_top_layout).setVisibility(View.GONE);
            ImageView backBtn = findViewById(R.id.activity_mall_back_view);
            backBtn.setImageResource(whiteBack ? R.drawable.arrow_white_left : R.drawable.arrow_left);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        } else {

            RelativeLayout titleLayout = findViewById(R.id.top_back);
            if (TextUtils.isEmpty(title)) {
                titleView.setText(R.string.details);
            } else {
                titleView.setText(title);
            }
            titleLayout.setOnClickListener(this);
        }

        svgaImageView = findViewById(R.id.activity_mall_svga_image);
        // Clears the shown frame once playback stops, so a closed effect leaves nothing on screen.
        svgaImageView.setClearsAfterStop(true);

        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void a() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void c() {
            }
        });

        webView = findViewById(R.id.activity_webview);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and closes the screen only when no earlier page
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both back controls use the same history-first rule as onBackPressed.
        switch (v.getId()) {
            case R.id.activity_mall_back_view:
            case R.id.top_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_banner_webview_layout);
        // Defaults when an extra is missing: top bar shown, dark arrow, POST loading.
        showTopBar = getIntent().getBooleanExtra("showTop", true);
        whiteBack = getIntent().getBooleanExtra("whiteBack", false);
        title = getIntent().getStringExtra(ParamKeys.TITLE);
        initialUrl = getIntent().getStringExtra(ParamKeys.URL);
        this.currentUrl = initialUrl;
        useGet = getIntent().getBooleanExtra("get", false);
        initViews();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSvga();
    }

    /**
     * Called from page scripts. "invite_share" passes value as the share type, "effect_svga"
     * treats value as a URL to parse and play, "effect_svga_close" stops playback, and any other
     * type goes to Navigator.handleScheme with value. A malformed SVGA URL, or a null type in the
     * switch, throws inside the try and is only logged.
     */
    @JavascriptInterface
    public void pageJump(String type, String value) {
        LoveClubLogger.getInstance().info("type:" + type + ",value:" + value);
        if (!isSameHost(currentUrl)) {
            return;
        }
        try {
            switch (type) {
                case "invite_share":
                    requestShareConfig(value);
                    break;
                case "effect_svga":
                    SVGAParser parser = new SVGAParser(AppContext.getContext());
                    // Parse errors are ignored. On success the entity is wrapped in a drawable,
                    // set on the view, and e() is called.
                    parser.parse(new URL(value), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.e();
                        }
                    });
                    break;
                case "effect_svga_close":
                    stopSvga();
                    break;
                default:
                    Navigator.handleScheme(new WeakReference<>(this), type, value);
                    break;
            }


        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }


    }

    /**
     * Bridge calls arrive off the main thread, so the title update is posted to the WebView's UI
     * thread. An empty title shows R.string.details and leaves the title field unchanged; a
     * non-empty one is stored and shown.
     */
    @JavascriptInterface
    public void pageTitle(final String pageTitle) {
        webView.post(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(pageTitle)) {
                    if (titleView == null)
                        return;
                    titleView.setText(LoveClubUtils.getString(R.string.details));
                } else {
                    title = pageTitle;
                    if (titleView == null)
                        return;
                    titleView.setText(title);
                }
            }
        });
    }

}
