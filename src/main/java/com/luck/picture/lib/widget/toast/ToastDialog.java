/*
 * Shows a custom toast layout through ToastCompat, using one lazily created shared ToastDialog
 * that holds the context and the last toast; setContext must run before ToastShow.
 */
package com.luck.picture.lib.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class ToastDialog {
    private static ToastDialog toastDialog;
    private Context context;
    private ToastCompat toast;


    private ToastDialog() {
    }

    public static ToastDialog createToastConfig() {
        // Created on the first call; every caller then shares the same context and toast.
        if (toastDialog == null) {
            toastDialog = new ToastDialog();
        }
        return toastDialog;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 自定义toast
     */
    public void ToastShow(String text,int value) {
        // Any exception, such as one from a null context, is swallowed, so nothing is shown and no
        // error surfaces.
        try {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_default, null);
            TextView toastContent = layout.findViewById(R.id.toast_content);
            toastContent.setText(text);
            // Cancelling the previous toast first keeps only the newest one on screen.
            if (toast != null) {
                toast.cancel();
            }
            toast = ToastCompat.makeText(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(value);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
        }
    }

}
