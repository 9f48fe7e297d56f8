/*
 * Asks the user to grant permissions and, on confirm, opens system settings. On API 23 and above
 * it opens this app's details page; below that it opens the general settings screen. Both the
 * confirm and close buttons dismiss the dialog, and show() makes it non-cancellable so one of them
 * must be pressed.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bradavel.live.R;

public class PermissionSettingsDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public PermissionSettingsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context=context;
        initView();
    }
    private void initView(){
        Window window =getWindow();
        if(window!=null){
            window.setContentView(R.layout.dialog_position);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View okBtn= findViewById(R.id.dialog_position_ok_btn);
            View closeBtn= findViewById(R.id.dialog_position_close_btn);
            okBtn.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_position_ok_btn:
                // Runtime permissions start at API 23, where the app details page is the place to
                // grant them; older versions only get the settings root.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The package: URI points the settings screen at this app's own details page.
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                }

                break;
            // Close does nothing extra but still reaches the dismiss below.
            case R.id.dialog_position_close_btn:
                break;
            default:
                // Unknown ids return early and leave the dialog open.
                return;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so back presses and outside touches are ignored for as long as the
        // dialog is shown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
