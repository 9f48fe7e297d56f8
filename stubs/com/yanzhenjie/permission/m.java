// Stand-in for AndPermission (com.yanzhenjie.permission), not served; its classes keep the
// shortened names the app calls. A dialog whose positive button opens the app's settings page
// (for a result when a request code is given), or, for a rationale, resumes the request.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class m {
    private final Context context;
    private final int requestCode;
    private final AlertDialog.Builder builder;
    private Rationale rationale;

    m(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
        this.builder = new AlertDialog.Builder(context).setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onPositive());
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> onNegative());
    }

    m rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    /** Title. */
    public m e(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Message. */
    public m b(String message) {
        builder.setMessage(message);
        return this;
    }

    /** Positive button text. */
    public m d(String text) {
        builder.setPositiveButton(text, (dialog, which) -> onPositive());
        return this;
    }

    /** Negative button text and what it does. */
    public m c(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, (dialog, which) -> {
            onNegative();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        });
        return this;
    }

    /** Shows the dialog. */
    public void f() {
        builder.show();
    }

    /** Shows the rationale dialog. */
    public void b() {
        f();
    }

    private void onPositive() {
        if (rationale != null) {
            rationale.resume();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private void onNegative() {
        if (rationale != null) {
            rationale.cancel();
        }
    }
}
