/*
 * Gives DownloadProgressView fixed ARGB colours for its two states. The idle stroke, idle text and
 * progress fill share one value. During a download the background and stroke share another value,
 * and the text takes the idle background's value.
 */
package com.valnezo.store.ui.style;

import com.valnezo.store.banner.view.DownloadProgressView;

/**
 * Colours of the store's download buttons: outlined before, filled with progress during a
 * download.
 */
public class DownloadStyle implements DownloadProgressView.Style {
    @Override
    public int getNormalBackgroundColor() {
        return 0xffffffff;
    }

    @Override
    public int getNormalStrokeColor() {
        return 0xff24b2f7;
    }

    @Override
    public int getNormalTextColor() {
        return 0xff24b2f7;
    }

    @Override
    public int getDownloadBackgroundColor() {
        return 0xffe6e6e6;
    }

    @Override
    public int getDownloadStrokeColor() {
        return 0xffe6e6e6;
    }

    @Override
    public int getProgressColor() {
        // Same value as the idle stroke and text, so the fill carries on the idle button's colour.
        return 0xff24b2f7;
    }

    @Override
    public int getDownloadTextColor() {
        return 0xffffffff;
    }
}
