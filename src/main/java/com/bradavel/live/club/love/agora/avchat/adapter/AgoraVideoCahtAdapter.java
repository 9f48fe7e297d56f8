/*
 * Binds IM messages into rows of the in-call video chat list. Each row shows the sender's nickname
 * and content, coloured white for the current user's own messages and turquoise for others. When
 * the chat manager reports translation as enabled, the row also shows a translation line. That
 * line is filled by an asynchronous request that stores the translated text on the message's local
 * extension; otherwise the translation view is hidden and the content is shown larger.
 */
package com.bradavel.live.club.love.agora.avchat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.TranslateResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgoraVideoCahtAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {
    public AgoraVideoCahtAdapter(int baseLayoutResId, List<IMMessage> data) {
        super(R.layout.item_agora_video_chat_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        TextView msgNicknameview = helper.getView(R.id.msg_nickname);
        TextView contentView = helper.getView(R.id.msg_content);
        TextView msgTransitionContent = helper.getView(R.id.msg_transition_content);

        // Colours are resolved against whichever activity is currently on top of the activity
        // stack.
        if (isSelfMessage(item)) {
            msgNicknameview.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white));
            contentView.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white_alpha_80));
            msgTransitionContent.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white));
        } else {
            msgNicknameview.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.turquoise_blue));
            contentView.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.turquoise_blue_alpha_80));
            msgTransitionContent.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.turquoise_blue));
        }
        msgNicknameview.setText(item.getFromNick() + ":");
        contentView.setText(item.getContent());

        // With translation on, the original shrinks to 12 and the translation shows at 14. With it
        // off, the original stays at 14 and the translation view is hidden; translateMessage makes
        // it visible again when a recycled row is rebound.
        if (AgoraAVChatManager.getInstance().isEnabled()) {
            translateMessage(msgTransitionContent, item);
            contentView.setTextSize(12);
            msgTransitionContent.setTextSize(14);
        } else {
            contentView.setTextSize(14);
            msgTransitionContent.setVisibility(View.GONE);
        }
    }

    public boolean isSelfMessage(IMMessage message) {
        // Only one-to-one messages can count as the user's own. The sender account is compared as
        // text with the uid, e.g. account "1001" matches uid 1001.
        if (message.getSessionType() == SessionTypeEnum.P2P && !TextUtils.isEmpty(message.getFromAccount()) && message.getFromAccount().equals("" + UserLoginInfo.getInstance().getUid())) {
            return true;
        }
        return false;
    }

    /**
     * A new request is sent on every bind, even if the message already carries a stored output.
     * The view shows the loading text until a reply arrives, and keeps it if the request fails.
     */
    public void translateMessage(TextView transTextview, IMMessage message) {
        transTextview.setVisibility(View.VISIBLE);
        transTextview.setText(LoveClubUtils.getResString(R.string.loading));

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put("input", message.getContent());
        headers.put("target_uid", "" + UserLoginInfo.getInstance().getUid());

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.TRANSLATE), new RequestParams(headers), new JsonResponseHandler(TranslateResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccess(BaseResponse response) {
                TranslateResponse translateResponse = (TranslateResponse) response;
                // Requires a result of 1 and a non-null output; any other reply leaves the loading
                // text in place and shows the server message as a toast.
                if (translateResponse.getResult() == 1 && translateResponse.getData() != null && translateResponse.getData().getOutput() != null) {

                    // A message without local extension data gets a fresh map, so the output can
                    // still be attached before it is written back with setLocalExtension.
                    Map<String, Object> localExtension = message.getLocalExtension();
                    if (localExtension == null) {
                        localExtension = new HashMap<>();
                    }
                    String output = translateResponse.getData().getOutput();
                    transTextview.setText(output);
                    localExtension.put("output", output);
                    localExtension.put("transType", "transType");

                    message.setLocalExtension(localExtension);
                } else {
                    LoveClubUtils.showToastText(translateResponse.getMsg());
                }
            }
        });
    }
}
