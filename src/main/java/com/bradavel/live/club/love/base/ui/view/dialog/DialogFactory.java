/*
 * Builds LoadingDialog instances with one cancel rule applied to both the back key and outside
 * touches, optionally shows them, and closes a dialog passed as the com.mt.http.iface type.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.content.Context;

import com.bradavel.live.club.love.base.ui.view.LoadingDialog;

/**
 * Makes the loading dialogs that screens hand on to their requests.
 */
public class DialogFactory {

    /**
     * Not shown yet; cancelable lets the back key and an outside touch close it.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Same as createLoadingDialog followed by show.
     */
    public static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = createLoadingDialog(context, message, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Null is ignored, so callers may pass a dialog that was never created.
     */
    public static void dismiss(com.mt.http.iface.LoadingDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
