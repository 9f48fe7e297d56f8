/*
 * Opens the customer service web page through H5WebViewActivity, first putting a true "get" extra
 * on its own intent so the parent's onCreate already finds it there.
 */
package com.bradavel.live.club.love.live.activity;

import android.os.Bundle;

/**
 * The customer service page: a web page like the others, opened by GET because the address the
 * server gives already carries the session.
 */
public class CustomServiceWebViewActivity extends H5WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("get", true);
        super.onCreate(savedInstanceState);
    }
}
