/*
 * Click listener that closes the GifSearchLayout it holds on any click of the view it is set on.
 */
package com.valnezo.sdk.e.popup;

import android.view.View;

/**
 * A tap outside the search panel closes it.
 */
class OutsideClickListener implements View.OnClickListener {
    final GifSearchLayout layout;

    OutsideClickListener(GifSearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.close();
    }
}
