/*
 * Shows a fixed, centred warning without an avatar, saying the peer's content was flagged; a tap
 * on it opens MsgChatSettingActivity for this session. The text is set once in inflateContentView.
 * The click handler is attached in bindContentView because it needs the bound message's session
 * id.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.activity.MsgChatSettingActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

public class ReportWarnViewHolder extends MsgViewHolderBase {


    /**
     * Declared protected, unlike the same field in the sibling warning holders, so subclasses can
     * reach it.
     */
    protected TextView warnText;

    @Override
    protected void bindContentView() {
        // opens the chat settings of this session, where the user can be reported
        warnText.setOnClickListener((v) -> {
            Intent intent = new Intent(context, MsgChatSettingActivity.class);
            // The session id is passed as the account extra, and its resolved display name is
            // passed as the nickname extra.
            intent.putExtra("account", message.getSessionId());
            intent.putExtra("nickname", UserInfoHelper.getUserDisplayName(message.getSessionId()));
            context.startActivity(intent);
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_warn_layout;
    }

    @Override
    protected void inflateContentView() {
        warnText = view.findViewById(R.id.im_msg_warn_text);
        // Constant HTML whose last phrase is in bold red; it does not depend on the message, so it
        // is set here and not on every bind.
        warnText.setText(Html.fromHtml("对方聊天内容涉及敏感词汇，若冒犯到你，可点击 <strong><font color='#ff464a'>举报ta<font/></strong> "));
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
