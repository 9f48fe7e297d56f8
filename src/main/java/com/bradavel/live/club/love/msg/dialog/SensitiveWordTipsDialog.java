/*
 * Warns the user about sensitive words, with OK and cancel buttons. Both buttons record the
 * checkbox choice before dismissing, but only OK runs the confirm Runnable. A ticked box is
 * recorded by stamping the current time through ClubConfigManager. Back presses and outside taps
 * are turned off.
 */
package com.bradavel.live.club.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.ClubConfigManager;

public class SensitiveWordTipsDialog extends Dialog {
    /**
     * Package-private and read by applyCheckboxChoice. It is bound only when the window exists.
     */
    CheckBox checkBox;
    private Runnable onConfirm;

    public SensitiveWordTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_sensitive_worrd_tips);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView content = findViewById(R.id.dialog_content);
            checkBox = findViewById(R.id.dialog_checkbox);
            checkBox.setChecked(false);

            findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCheckboxChoice();
                    dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                }
            });
            findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCheckboxChoice();
                    dismiss();
                }
            });

            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Calls markCheckTimeNow only when the box is ticked; an unticked box leaves any earlier stamp
     * as it was. Relies on checkBox having been bound in the constructor's window branch.
     */
    void applyCheckboxChoice() {
        if (checkBox.isChecked()) {
            ClubConfigManager.markCheckTimeNow();
        }
    }

    /**
     * If this is never called, or is called with null, OK only dismisses.
     */
    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }
}
