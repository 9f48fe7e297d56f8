/*
 * Confirmation dialog shown before sending a gift or flowers, with the recipient name in quotes
 * and the count as ×n. giftType picks one of two layouts: 0 shows the plain title row and a send
 * button. Any other value hides that row and shows a title chosen by recipient gender plus a tips
 * line. Tapping the button area dismisses the dialog and then calls the listener.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;

public class GiftFlowerTipsDialog extends Dialog {
    private LinearLayout buttonLayout;
    private int giftType;
    private TextView nameText;
    private TextView numText;
    private int recipientGender;
    private Window window;

    /**
     * listener is called on click without a null check, so it must be non-null.
     */
    public GiftFlowerTipsDialog(Context context, String name, int num, int giftType, int recipientGender, GiftFlowerTipsDialog.GiftPanelListener listener) {
        super(context, R.style.msDialogTheme);
        this.giftType = giftType;
        this.recipientGender = recipientGender;
        this.init(name, num, listener);
    }

    private void init(String name, int num, final GiftFlowerTipsDialog.GiftPanelListener listener) {
        this.window = this.getWindow();
        this.window.setContentView(R.layout.dialog_gift_flower_tips);
        WindowManager.LayoutParams lp = this.window.getAttributes();
        // -2 is WRAP_CONTENT, so the window sizes itself to its layout instead of the theme
        // default.
        lp.width = -2;
        lp.height = -2;
        this.window.setAttributes(lp);
        this.nameText = this.findViewById(R.id.dialog_gift_tips_name);
        this.nameText.setText("“" + name + "”");
        this.numText = this.findViewById(R.id.dialog_gift_tips_num);
        StringBuilder numBuilder = new StringBuilder();
        numBuilder.append("×");
        numBuilder.append(num);
        this.numText.setText(numBuilder.toString());
        TextView titleText = this.findViewById(R.id.tv_title);
        TextView tipsText = this.findViewById(R.id.tv_tips);
        View titleLayout = this.findViewById(R.id.tv_title_layout);
        TextView sureText = this.findViewById(R.id.sure);
        this.buttonLayout = this.findViewById(R.id.dialog_gift_tips_btn);
        // Only 0 takes this branch; every other giftType, including negative values, gets the
        // flower layout with its gender-based title.
        if (this.giftType == 0) {
            tipsText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            sureText.setText(LoveClubUtils.getString(R.string.send));
        } else {
            titleLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            sureText.setText(LoveClubUtils.getString(R.string.send1));
            int titleRes;
            // Gender 1 selects the boy tips title; any other value, including 0, selects the girl
            // one.
            if (this.recipientGender == 1) {
                titleRes = R.string.dynamic_send_flower__boy_tips;
            } else {
                titleRes = R.string.dynamic_send_flower__girl_tips;
            }

            titleText.setText(LoveClubUtils.getString(titleRes));
            tipsText.setText(LoveClubUtils.getString(R.string.dynamic_fast_send_flower_tips));
        }

        this.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the callback runs, so the dialog is already closing when
                // onConfirm executes.
                GiftFlowerTipsDialog.this.dismiss();
                listener.onConfirm();
            }
        });
    }

    public interface GiftPanelListener {
        void onConfirm();
    }
}
