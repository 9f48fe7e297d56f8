/*
 * Shows a centred warning row without an avatar, with text from an IMWarnAttachment. Unlike the
 * fixed-text warning holders, it sets the text on every bind and hides the row when there is
 * nothing to show.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.session.extension.IMWarnAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

public class WarnViewHolder extends MsgViewHolderBase {


    private TextView warnText;

    @Override
    protected void bindContentView() {
        IMWarnAttachment attachment = (IMWarnAttachment) message.getAttachment();
        // A null attachment or empty msg hides the text; setting VISIBLE in the other branch shows
        // it again if an earlier bind hid this view.
        if (attachment != null && !TextUtils.isEmpty(attachment.getMsg())) {
            warnText.setVisibility(View.VISIBLE);
            warnText.setText(attachment.getMsg());
        } else {
            warnText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_warn_layout;
    }

    @Override
    protected void inflateContentView() {
        // Uses the same layout and view id as the fixed fraud and report warnings, but sets no
        // text here because each bind supplies it.
        warnText = view.findViewById(R.id.im_msg_warn_text);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean onItemLongClick() {
        return true;
    }

}
