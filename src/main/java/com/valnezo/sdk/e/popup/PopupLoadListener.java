/*
 * Listens for the result of loading a popup's picture. Success does nothing, while failure
 * simulates a click on the popup's countdown view.
 */
package com.valnezo.sdk.e.popup;

import com.valnezo.sdk.visible.DTOutcomeListener;

/**
 * Closes a popup promotion whose picture can't be loaded.
 */
class PopupLoadListener implements DTOutcomeListener {
    final PopupView view;
    final PopupView.PopupData data;

    PopupLoadListener(PopupView view, PopupView.PopupData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String message) {
        // Posting runs the click through the view's message queue on the UI thread, rather than
        // from the failure callback's thread.
        view.post(view.countdownView::performClick);
    }
}
