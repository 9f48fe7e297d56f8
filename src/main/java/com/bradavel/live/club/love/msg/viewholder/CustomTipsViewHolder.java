/*
 * Renders a custom IM attachment as an ordinary text bubble with an optional tips line below it.
 * inflateContentView finds the tips and alignment views. bindContentView copies the attachment's
 * msg into the message content, lets the text holder draw it, and then chooses the sender-side or
 * receiver-side tips. layoutDirection aligns the bubble and the tips block to the same side.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.session.extension.IMCustomAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;

public class CustomTipsViewHolder extends MsgViewHolderText {

    private LinearLayout dynamicParent;
    private LinearLayout tipsLayout;
    private TextView tipsText;

    @Override
    protected void bindContentView() {
        // The cast assumes every message sent to this holder carries an IMCustomAttachment; with a
        // null attachment nothing is bound.
        IMCustomAttachment attachment = (IMCustomAttachment) message.getAttachment();
        if (attachment != null) {
            // The content must be set before super.bindContentView(), because the parent text
            // holder renders the message content, so the bubble shows the attachment's msg.
            message.setContent(attachment.getMsg());
            super.bindContentView();

            // An empty msg also hides the tips row, even when tips_from or tips_to has a value.
            if (TextUtils.isEmpty(attachment.getMsg())) {
                tipsLayout.setVisibility(View.GONE);
            } else {
                tipsLayout.setVisibility(View.VISIBLE);
                // the tips line depends on which side of the conversation the message is shown
                if (isReceivedMessage()) {
                    // Appending "" turns a null tips value into the four-character text "null"
                    // instead of passing null to Html.fromHtml.
                    tipsText.setText(Html.fromHtml(attachment.getTips_to()+""));
                } else {
                    tipsText.setText(Html.fromHtml(attachment.getTips_from() + ""));
                }

            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_im_custom;
    }

    @Override
    protected void inflateContentView() {
        tipsLayout = view.findViewById(R.id.tips_layout);
        dynamicParent = (LinearLayout) view.findViewById(R.id.message_item_dynamic_parent);
        tipsText = view.findViewById(R.id.msg_item_dynamic_tips);
    }

    @Override
    protected void layoutDirection() {
        super.layoutDirection();

        // Received messages align to START and sent ones to END; the tips block and the bubble
        // parent are moved together so they stay on the same side.
        if (isReceivedMessage()) {
            ((LinearLayout.LayoutParams) dynamicParent.getLayoutParams()).gravity = Gravity.START;
            ((LinearLayout.LayoutParams) bodyParentView.getLayoutParams()).gravity = Gravity.START;
        } else {
            ((LinearLayout.LayoutParams) dynamicParent.getLayoutParams()).gravity = Gravity.END;
            ((LinearLayout.LayoutParams) bodyParentView.getLayoutParams()).gravity = Gravity.END;
        }
    }
}
