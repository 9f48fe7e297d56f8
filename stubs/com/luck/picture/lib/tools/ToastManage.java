// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served in that version:
// a short toast through the app's ToastDialog.
package com.luck.picture.lib.tools;

import android.widget.Toast;

import com.luck.picture.lib.widget.toast.ToastDialog;

public class ToastManage {
    public static void s(String text) {
        ToastDialog.createToastConfig().ToastShow(text, Toast.LENGTH_SHORT);
    }
}
