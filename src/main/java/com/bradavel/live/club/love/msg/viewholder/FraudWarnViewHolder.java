/*
 * Shows a fixed, centred fraud warning with no avatar and no data from the message. The HTML text
 * is set once, when the view is inflated, so bindContentView has nothing to do.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.text.Html;
import android.widget.TextView;

import com.bradavel.live.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

public class FraudWarnViewHolder extends MsgViewHolderBase {


    private TextView warnText;

    @Override
    protected void bindContentView() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_warn_layout;
    }

    @Override
    protected void inflateContentView() {
        warnText = view.findViewById(R.id.im_msg_warn_text);
        // The text is constant HTML with its closing phrase in bold red markup; it never depends
        // on the message, so one assignment per inflated view is enough.
        warnText.setText(Html.fromHtml("警惕！涉及财产或账户等信息(如银行卡，手机号)，可能存在 <strong><font color='#ff464a'>欺诈风险！<font/></strong> "));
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
