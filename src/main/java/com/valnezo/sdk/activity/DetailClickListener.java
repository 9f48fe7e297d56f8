/*
 * Click listener that finishes the ImageDetail screen it was created with, whatever view was
 * clicked.
 */
package com.valnezo.sdk.activity;

import android.view.View;

/**
 * The back icon of the detail screen's title bar closes it.
 */
class DetailClickListener implements View.OnClickListener {
    final ImageDetail detail;

    DetailClickListener(ImageDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
