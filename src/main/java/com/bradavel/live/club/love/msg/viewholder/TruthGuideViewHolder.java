/*
 * Shows a centred row without an avatar, with HTML guide text from a TruthTipsAttachment. A tap
 * asks the private chat screen in front to start a truth question and records a statistics event.
 * The text and click handler are set only when the attachment has non-empty guide tips.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.msg.session.extension.TruthTipsAttachment;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

import app.rpc.records.AppConstants2;

public class TruthGuideViewHolder extends MsgViewHolderBase {


    private TextView guideTipsText;

    @Override
    protected void bindContentView() {
        TruthTipsAttachment attachment = (TruthTipsAttachment) message.getAttachment();
        if (attachment != null && !TextUtils.isEmpty(attachment.getGuideTips())) {
            // Html.fromHtml lets the guide text carry markup such as colour or bold.
            guideTipsText.setText(Html.fromHtml(attachment.getGuideTips()));

            guideTipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only works while the private chat screen is on top
                    if (ActivityStack.getCurrentActivity() instanceof P2PMessageActivity) {
                        ((P2PMessageActivity) ActivityStack.getCurrentActivity()).askTruth();
                        // The event is logged only after askTruth has been called; the user's sex
                        // value is converted to a string and passed as its argument.
                        StatisticsUtil.onEvent(AppConstants2.TRUTH_GUIDE_ASK, UserLoginInfo.getInstance().getSex() + "");
                    }
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_truth_tips_layout;
    }

    @Override
    protected void inflateContentView() {
        guideTipsText = view.findViewById(R.id.im_msg_truth_tips_layout);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

}
