/*
 * Dismiss listener for a ListPopup that forwards the dismiss to an optional DismissListener; with
 * a null listener, dismissal is silent.
 */
package com.valnezo.sdk.popup;

import android.widget.PopupWindow;

/**
 * Tells the popup's dismiss listener when the popup closes.
 */
class ListItemCallback implements PopupWindow.OnDismissListener {
    final ListPopup popup;
    final ListPopup.DismissListener listener;

    ListItemCallback(ListPopup popup, ListPopup.DismissListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
