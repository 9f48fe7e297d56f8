/*
 * Confirmation dialog shown before sending a gift, with the name in quotes and the count as ×n. It
 * has an optional checkbox whose state is handed to the listener when the button area is tapped.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;

/**
 * @描述： 送礼物---Tips弹窗
 */

public class GiftTipsDialog extends Dialog {
    private CheckBox checkBox;
    private Window window;
    private LinearLayout buttonLayout;
    private TextView nameText;
    private TextView numText;

    public GiftTipsDialog(Context context, boolean isCheck, String name, int num, OnGiftOkClickListener listener) {
        super(context, R.style.msDialogTheme);
        init(isCheck, name, num, listener);
    }

    private void init(final boolean isCheck, String name, int num, final OnGiftOkClickListener listener) {
        window = getWindow();
        window.setContentView(R.layout.dialog_gift_tips);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap-content width and height replace the theme's window size.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        nameText = findViewById(R.id.dialog_gift_tips_name);
        nameText.setText("“" + name + "”");
        numText = findViewById(R.id.dialog_gift_tips_num);
        numText.setText("×" + num);
        checkBox = findViewById(R.id.dialog_gift_tips_checkbox);
        buttonLayout = findViewById(R.id.dialog_gift_tips_btn);
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is read after dismiss, which only hides the window, so the listener
                // gets the state the user left it in.
                dismiss();
                listener.GiftOkClick(checkBox.isChecked());
            }
        });
        // When shown, the box always starts unchecked. When hidden it is not reset, so isSkip
        // reports whatever checked state the layout gives it.
        if (isCheck) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public interface OnGiftOkClickListener {
        /**
         * isSkip is true when the user ticked the box before confirming.
         */
        void GiftOkClick(boolean isSkip);
    }
}
