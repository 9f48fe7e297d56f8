/*
 * Renders a voice or video call record as a chat bubble, and starts a new call of the same kind
 * when tapped. On each bind, layoutByDirection looks up the content view and shows the call icon
 * on the side that matches the message direction. It then hands the bubble views to getBubbleInfo,
 * and after that the status text is filled from the attachment. setBubbleCallback picks the icon
 * drawable and the padding, using avChatContent, which only layoutByDirection assigns. A tap
 * checks runtime permissions first and reports the call type to the adapter's event listener only
 * from the success callback.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.store.widget.DTStoreMessageView;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.msg.session.extension.AVChatCustomAttachment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.List;

/**
 * 网络通话消息ViewHolder
 */
public class MsgViewHolderAvChat extends MsgViewHolderBase {
    /**
     * Icon shown for received messages; setBubbleCallback gives it the audio or video drawable.
     */
    private ImageView typeImage;
    private TextView stateText;
    /**
     * Icon shown for sent messages, the counterpart of typeImage.
     */
    private ImageView typeImageRight;
    /**
     * Padded content container; it stays null until the first layoutByDirection call.
     */
    private View avChatContent;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        stateText = (TextView) findViewById(R.id.message_item_avchat_state);
        typeImageRight = (ImageView) findView(R.id.message_item_avchat_type_in_img_right);
    }

    /**
     * Passing true shows only typeImageRight and hides typeImage, and false does the reverse, so
     * exactly one icon is visible. It is called with the negation of isReceivedMessage, so a sent
     * message passes true.
     */
    private void setTypeImageVisibility(boolean left) {
        typeImage.setVisibility(left ? View.GONE : View.VISIBLE);
        typeImageRight.setVisibility(left ? View.VISIBLE : View.GONE);
    }


    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    /**
     * Looks up avChatContent again on every bind, then sets the icon visibility before
     * getBubbleInfo receives the content and status views.
     */
    private void layoutByDirection() {
        avChatContent = findView(R.id.message_item_avchat_content);
        setTypeImageVisibility(!isReceivedMessage());
        getBubbleInfo(avChatContent, stateText);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment the bind stops here, and the views keep whatever the previously
        // bound message left in them.
        if (message.getAttachment() == null) {
            return;
        }
        layoutByDirection();
        // 刷新状态文字
        updateStateText();
    }

    private void updateStateText() {
        AVChatCustomAttachment attachment = (AVChatCustomAttachment) message.getAttachment();
        // A null or empty msg becomes an empty string, so the equals check below cannot throw.
        String text = TextUtils.isEmpty(attachment.getMsg()) ? "" : attachment.getMsg();
        // Only the exact stored cancel text is swapped for the localized cancelled string; any
        // other status is shown as stored.
        text = text.equals("已取消") ? LoveClubUtils.getString3(R.string.cancelled) : text;
        stateText.setText(text);
    }

    @Override
    protected void onItemClick() {
        final AVChatCustomAttachment attachment = (AVChatCustomAttachment) message.getAttachment();
        // Type 3 is treated as audio; every other value, including unknown ones, is treated as
        // video.
        final AgoraAVChatType chatType = (attachment.getType() == 3) ? AgoraAVChatType.AUDIO : AgoraAVChatType.VIDEO;

        if (chatType == AgoraAVChatType.VIDEO) {
            final AgoraAVChatType finalChatType = chatType;
            // Video asks for both camera and microphone with request code 100, and the listener
            // fires the click event only in onSucceed.
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantPermissions) {
                    getAdapter().getEventListener().onAVChatItemClick(finalChatType);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    try {
                        // On denial this permission-library call runs; if it throws, a toast asks
                        // the user to grant the permission by hand instead.
                        com.yanzhenjie.permission.a.b(context).f();
                    } catch (Exception e) {
                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                    }
                }
            }).checkPermission(context, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            final AgoraAVChatType finalChatType = chatType;
            // Audio asks only for RECORD_AUDIO, with request code 200 instead of 100; neither
            // listener reads the request code.
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantPermissions) {
                    getAdapter().getEventListener().onAVChatItemClick(finalChatType);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    try {
                        com.yanzhenjie.permission.a.b(context).f();
                    } catch (Exception e) {
                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                    }
                }
            }).checkPermission(context, 200, Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    protected void setBubbleCallback(boolean fromTheme) {
        // Fixed padding of 29dp horizontally and 26dp vertically. This needs avChatContent, so
        // layoutByDirection must already have run in a bind.
        avChatContent.setPadding(ScreenUtil.dip2px(29), ScreenUtil.dip2px(26), ScreenUtil.dip2px(29), ScreenUtil.dip2px(26));
        AVChatCustomAttachment attachment = (AVChatCustomAttachment) message.getAttachment();
        // With fromTheme, both directions use the bubble_ drawables; otherwise received messages
        // use the left_ variants and sent messages the right_ variants. Each case sets the icon
        // that setTypeImageVisibility made visible, with type 3 again meaning audio.
        if (fromTheme) {
            if (isReceivedMessage()) {
                if (attachment.getType() == 3) {
                    typeImage.setImageResource(R.drawable.avchat_bubble_type_audio);
                } else {
                    typeImage.setImageResource(R.drawable.avchat_bubble_type_video);
                }
            } else {
                if (attachment.getType() == 3) {
                    typeImageRight.setImageResource(R.drawable.avchat_bubble_type_audio);
                } else {
                    typeImageRight.setImageResource(R.drawable.avchat_bubble_type_video);
                }
            }
        } else {
            if (isReceivedMessage()) {
                if (attachment.getType() == 3) {
                    typeImage.setImageResource(R.drawable.avchat_left_type_audio);
                } else {
                    typeImage.setImageResource(R.drawable.avchat_left_type_video);
                }
            } else {
                if (attachment.getType() == 3) {
                    typeImageRight.setImageResource(R.drawable.avchat_right_type_audio);
                } else {
                    typeImageRight.setImageResource(R.drawable.avchat_right_type_video);
                }
            }
        }
    }

    @Override
    protected void setBubbleTextColor(View view, boolean ifReceive) {
        // Received text is colored gray_99 and sent text msg_right_text_bg. DTStoreMessageView is
        // tested before plain TextView, and any other view type is left unchanged.
        if (ifReceive) {
            if (view instanceof DTStoreMessageView) {
                ((DTStoreMessageView) view).setTextColor(context.getResources().getColor(R.color.gray_99));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(context.getResources().getColor(R.color.gray_99));
            }
        } else {
            if (view instanceof DTStoreMessageView) {
                ((DTStoreMessageView) view).setTextColor(context.getResources().getColor(R.color.msg_right_text_bg));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(context.getResources().getColor(R.color.msg_right_text_bg));
            }
        }
    }
}
