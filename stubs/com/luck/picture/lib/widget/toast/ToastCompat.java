// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served in that version:
// a Toast made for a context.
package com.luck.picture.lib.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat extends Toast {
    private ToastCompat(Context context) {
        super(context);
    }

    public static ToastCompat makeText(Context context) {
        return new ToastCompat(context);
    }
}
