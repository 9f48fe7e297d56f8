/*
 * Draws a centred tips row without an avatar, using the message's local extension instead of an
 * attachment. The "msg" key supplies HTML text. "uri_type" and "uri_param" supply an optional tap
 * target, which is passed to Navigator.handleScheme. With no local extension, neither the text nor
 * the click handler is changed.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.navigation.Navigator;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UriTipsViewHolder extends MsgViewHolderBase {


    private TextView tipsText;

    @Override
    protected void bindContentView() {
        Map<String, Object> local = message.getLocalExtension();
        if (local != null) {
            // Each value is cast to String, so a value of any other type under these keys throws
            // ClassCastException.
            String tips = (String) local.get("msg");
            String uri_type = (String) local.get("uri_type");
            String uri_param = (String) local.get("uri_param");
            // An empty msg leaves the text view unchanged.
            if (!TextUtils.isEmpty(tips)) {
                tipsText.setText(Html.fromHtml(tips));
            }
            // the tips only become clickable when a target is given
            if (!TextUtils.isEmpty(uri_type)) {
                tipsText.setOnClickListener((v) -> {
                    // handleScheme gets the context wrapped in a WeakReference; uri_param is
                    // passed as read and may be null.
                    Navigator.handleScheme(new WeakReference<Context>(context), uri_type, uri_param);
                });
            } else {
                // Removes the listener so that a target from an earlier bind does not stay
                // attached when this message has no uri_type.
                tipsText.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_warn_tips_layout;
    }

    @Override
    protected void inflateContentView() {
        tipsText = view.findViewById(R.id.im_msg_warn_tips_layout);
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
