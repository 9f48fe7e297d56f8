/*
 * Explains why a video match cannot start yet, with one button for each check in the start
 * response: the face score, tied to the profile editor, and the real-person check, tied to face
 * verification. Each button shows a finished or under-review state, or becomes clickable and opens
 * the screen for its check. The back key and outside taps do not close the dialog, so it closes
 * through its close button or a clickable check button.
 */
package com.bradavel.live.club.love.mission.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradavel.keep.bean.http.GirlVideoMatchStartResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthActivity;

public class GirlVideoStartForbiddenDialog extends Dialog {

    private Context context;
    /**
     * Forwarded as the realpersoncomplete extra when the face verification screen is opened.
     */
    private int realPersonComplete;

    public GirlVideoStartForbiddenDialog(Context context, GirlVideoMatchStartResponse.GirlVideoMatchStart girlVideoMatchStart){
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        if (window != null) {
            this.context = context;
            window.setContentView(R.layout.dialog_girl_video_start_forbidden);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // With a null response, neither check button nor the close button gets a listener, and
            // each keeps what the layout defines.
            if(girlVideoMatchStart != null) {
                TextView appfaceBtnView = findViewById(R.id.dialog_girl_vm_appface_btn);
                TextView faceVerifyBtnView = findViewById(R.id.dialog_girl_vm_faceverify_btn);
                this.realPersonComplete = girlVideoMatchStart.getRealpersoncomplete();
                bindButton(appfaceBtnView, girlVideoMatchStart.getFacescore());
                bindButton(faceVerifyBtnView, girlVideoMatchStart.getRealperson());
                findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Status 2 and status 1 only restyle the button and set its text, with no click listener; any
     * other value gives the active background and a listener.
     */
    private void bindButton(TextView button, int status) {
        if (status == 2) {//已通过
            button.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            button.setText(LoveClubUtils.getString3(R.string.finish_already));
        } else if (status == 1) {//审核中
            button.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            button.setText(LoveClubUtils.getString3(R.string.under_review));
        }else {//其余跳去认证
            button.setBackgroundResource(R.drawable.btn_circle_bg_selector);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // One listener serves both buttons, so the clicked view's id picks the screen;
                    // the dialog is dismissed before the activity starts.
                    if (view.getId() == R.id.dialog_girl_vm_appface_btn) {
                        context.startActivity(new Intent(context, EditUserActivity.class));
                    } else if (view.getId() == R.id.dialog_girl_vm_faceverify_btn) {
                        Intent intent = new Intent(context, AppfaceAuthActivity.class);
                        intent.putExtra("realpersoncomplete", realPersonComplete);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
