// Stand-in for the IM UI kit's MsgViewHolderText: a text message in a bubble. A subclass with its
// own content layout keeps a TextView with the id nim_message_item_text_body in a LinearLayout;
// that view is bodyTextView and bodyParentView.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView bodyTextView;
    protected View bodyParentView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void onContentInflated() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        bodyParentView = bodyTextView;
    }

    @Override
    protected View bubbleView() {
        return null;
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        MoonUtil.identifyFaceExpression(context, bodyTextView, getDisplayText(message), ImageSpan.ALIGN_BOTTOM);
        bodyTextView.setOnClickListener(v -> onItemClick());
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    /** The bubble of the side the message is on. */
    protected void layoutDirection() {
        bodyTextView.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
    }

    protected String getDisplayText(IMMessage message) {
        return message.getContent();
    }
}
