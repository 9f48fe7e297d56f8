/*
 * Detects the soft keyboard on each global layout pass by comparing the layout's screen position
 * and root height with the reported screen size, and on each change of state tells the PanelHost
 * and moves the search panel.
 */
package com.valnezo.sdk.e.popup;

import android.view.ViewTreeObserver;

import com.valnezo.sdk.view.DensityUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GifSearchLayout layoutView;

    KeyboardLayoutListener(GifSearchLayout layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public void onGlobalLayout() {
        layoutView.getLocationOnScreen(layoutView.location);
        int top = layoutView.location[1];
        int rootHeight = layoutView.getRootView().getHeight();
        int bottom = top + rootHeight;
        // The location array is reused: the screen size now overwrites the position read above, so
        // top must be taken first.
        DensityUtils.getScreenSize(layoutView.getContext(), layoutView.location);
        int actualHeight = layoutView.location[0];
        int diff = layoutView.location[1] - bottom;

        // the keyboard counts as shown once the uncovered gap exceeds 15% of the reported size
        if (diff > actualHeight * 0.15) {
            // Acts only on a change of state, e.g. a reported size of 1000 needs a diff above 150;
            // skipPreDraw hides the frame laid out before the move.
            if (!layoutView.keyboardShown) {
                layoutView.skipPreDraw = true;
                layoutView.keyboardShown = true;
                layoutView.host.onKeyboardShown();
                layoutView.moveAboveKeyboard(rootHeight);
            }
        } else {
            if (layoutView.keyboardShown) {
                layoutView.skipPreDraw = true;
                layoutView.keyboardShown = false;
                layoutView.host.onKeyboardHidden();
                layoutView.moveToBottom();
            }
        }
    }
}
