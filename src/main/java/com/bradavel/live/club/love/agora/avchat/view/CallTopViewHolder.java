/*
 * Top bar of a call screen that shows the peer's nickname, circular avatar and call duration, and
 * is visible only in the AUDIO and VIDEO states. When the peer is not yet followed, a follow
 * button posts the peer id with the auth headers to the follow endpoint and hides itself after
 * success.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import app.net.response.BaseResponse;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.HashMap;

public class CallTopViewHolder {

    private ViewGroup topLayout;
    private TextView nicknameView;
    private ImageView photoView;
    private TextView timeView;
    private View followView;

    /**
     * The follow view is treated as optional, so every later use checks it for null.
     */
    public CallTopViewHolder(View view) {
        topLayout = view.findViewById(R.id.agora_avchat_calling_top_layout);
        nicknameView = view.findViewById(R.id.agora_avchat_calling_top_nickname);
        photoView = view.findViewById(R.id.agora_avchat_calling_top_photo);
        timeView = view.findViewById(R.id.agora_avchat_calling_top_time);
        followView = view.findViewById(R.id.agora_avchat_calling_top_follow);
    }

    /**
     * A result of 1 counts as success; any other result shows the server's message, and the button
     * stays visible so the user can try again.
     */
    private void followUser(){
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put(ParamKeys.PEER_ID, AgoraAVChatManager.getInstance().getPeerId());
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.resolve(ApiUrls.FOLLOW), new RequestParams(map), new JsonResponseHandler<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse object) {
                if(object.getResult() == 1){
                    LoveClubUtils.showToastRes(R.string.follow_success);
                    if(followView != null){
                        followView.setVisibility(View.GONE);
                    }
                }else {
                    LoveClubUtils.showToastText(object.getMsg());
                }
            }
        });
    }

    private void setTopVisibility(int visibility){
        topLayout.setVisibility(visibility);
    }

    /**
     * A follow value of 1 hides the button; any other value shows it. Each call sets a new click
     * listener, which replaces the previous one.
     */
    public void bindCallerInfo(String nickName, String avatar, int follow){
        nicknameView.setText(nickName);
        RequestBuilder<Drawable> request = Glide.with(AppContext.getContext()).load(avatar);
        request.apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).placeholder(R.drawable.default_circle_bg).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)); // 该方法用来设置Glide的拓展功能
        request.into(photoView);

        if(follow == 1){
            if(followView != null)
                followView.setVisibility(View.GONE);
        }else {
            if(followView != null){
                followView.setVisibility(View.VISIBLE);
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followUser();
                    }
                });
            }
        }
    }

    /**
     * Both the waiting states and the ended states hide the bar.
     */
    void updateVisibility(AgoraAVChatState state) {
        boolean top = state == AgoraAVChatState.AUDIO || state == AgoraAVChatState.VIDEO;
        setTopVisibility(top ? View.VISIBLE : View.GONE);
    }

    public void setCallTime(long duration){
        timeView.setText(TimeUtil.formatTime(duration));
    }

}
