/*
 * The constructor adds a horizontal ProgressBar as a child of the WebView and installs its own
 * WebChromeClient, which moves the bar with page progress and hands alert dialogs to the listener.
 * Because that client is set here, a later setWebChromeClient call replaces it and the bar stops
 * updating.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top; the page's alerts go to the listener set.
 */
public class ProgressWebView extends WebView {

    /**
     * The returned value tells the WebView whether the alert was handled.
     */
    public interface WebChromeClientListener {
        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    private final ProgressBar progressBar;
    private WebChromeClientListener listener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's own layout params: full width, 3 dp high, placed at x 0 and y 0.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once loading reaches 100 and shown again when a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (listener != null) {
                    return listener.onJsAlert(view, url, message, result);
                }
                // With no listener the default alert handling applies.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    public void setWebChromeClientListener(WebChromeClientListener listener) {
        this.listener = listener;
    }
}
