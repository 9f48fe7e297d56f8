/*
 * Shows a full-width sheet at the bottom of the screen with a clear-unread option, a clear-list
 * option and a close button. The close button only dismisses the sheet. The type given to the
 * constructor decides which action, with its divider line, is hidden. Callers attach one shared
 * click listener to both action buttons through setButtonListener and tell them apart by view id.
 */
package com.bradavel.live.club.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bradavel.live.R;

public class ClearListDialog extends Dialog {

    /**
     * Set in setup. When it is null, no views are looked up and every button field stays null.
     */
    private Window window;
    private Button unreadButton;
    private Button clearListButton;
    private Button closeButton;

    public ClearListDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setup(context, 0);
    }

    public ClearListDialog(Context context, int type) {
        super(context, R.style.DialogStyleBottom);
        setup(context, type);
    }

    /**
     * Type 0, which the one-argument constructor passes, or any value other than 1 or 2, keeps
     * both options visible. MATCH_PARENT width together with Gravity.BOTTOM makes the sheet span
     * the screen at its foot.
     */
    private void setup(Context context, int type) {
        window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_im_clear_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);

            unreadButton = findViewById(R.id.dialog_clear_unread_btn);
            clearListButton = findViewById(R.id.dialog_clear_list_btn);

            // type 1 hides the clear-list option, type 2 hides the clear-unread option
            if (type == 1) {
                clearListButton.setVisibility(View.GONE);
                findViewById(R.id.dialog_line2).setVisibility(View.GONE);
            } else if (type == 2) {
                unreadButton.setVisibility(View.GONE);
                findViewById(R.id.dialog_line1).setVisibility(View.GONE);
            }

            closeButton = findViewById(R.id.dialog_close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Needs setup to have found a window, since both button fields are null otherwise. The same
     * listener serves both buttons, so it has to switch on v.getId() to know which action was
     * picked.
     */
    public void setButtonListener(View.OnClickListener listener) {
        unreadButton.setOnClickListener(listener);
        clearListButton.setOnClickListener(listener);
    }
}
