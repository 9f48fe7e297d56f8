/*
 * Shows an alert image in a dialog that the back key and outside taps do not close. Tapping the
 * image follows the alert's link, if it has one; tapping either the image or the close button
 * dismisses the dialog.
 */
package com.bradavel.live.club.love.mission.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradavel.keep.bean.http.DialogAlertResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.lang.ref.WeakReference;

public class MissionNightTipsDialog extends Dialog {

    public MissionNightTipsDialog(Context context, DialogAlertResponse.Alert alert){
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        // Without a window nothing is set up, and neither view gets a listener.
        if(window != null) {
            window.setContentView(R.layout.dialog_mission_night_tips);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            ImageView imageView = findViewById(R.id.dialog_mission_night_tips_img);
            View closeButton = findViewById(R.id.dialog_mission_night_tips_close);
            // With no image address the image view keeps its layout content but still responds to
            // taps.
            if(!TextUtils.isEmpty(alert.getImg())) {
                LoveClubUtils.loadPlaceholderImage(context, alert.getImg(), 0, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs only for a non-empty uri type, but the dialog is dismissed
                    // in both cases.
                    if (!TextUtils.isEmpty(alert.getUri_type())) {
                        Navigator.handleScheme(new WeakReference<Context>(context), alert.getUri_type(), alert.getUri_param());
                    }
                    dismiss();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // The flags are set again on each show, so they hold for every showing of the same dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        super.show();
    }
}
