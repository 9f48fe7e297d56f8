/*
 * Shows a price notice that the user must answer with one of two buttons. The confirm button may
 * store an opt-out flag, then dismisses and runs the Runnable set through setOnConfirmListener.
 * The close button only dismisses and does not run it. Back presses and outside taps are turned
 * off, so these buttons are the only way out.
 */
package com.bradavel.live.club.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;

public class PriceTipsDialog extends Dialog {

    /**
     * Stays null until setOnConfirmListener is called. While it is null, confirm only dismisses.
     */
    private Runnable onConfirm;

    public PriceTipsDialog(Context context, String content) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_price_tips);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView dialog_content = findViewById(R.id.dialog_content);
            CheckBox dialog_checkbox = findViewById(R.id.dialog_checkbox);
            // Reset to unchecked each time the dialog is built, so the opt-out has to be picked
            // again in every new instance.
            dialog_checkbox.setChecked(false);

            findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ticked box writes Boolean.FALSE under "avchat_price_tips" in the user's
                    // preference store. An unticked box writes nothing, so any earlier value
                    // stays.
                    if (dialog_checkbox.isChecked()) {
                        UserLoginInfo.getInstance().getSpUtils().put("avchat_price_tips", Boolean.FALSE);
                    }
                    dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                }
            });

            findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The text is only set when a window exists, because this call sits inside the window
            // check.
            dialog_content.setText(content);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }
}
