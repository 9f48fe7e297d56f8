// Stand-in for the IM UI kit's MsgViewHolderBase: one item of a chat's message list. The item frame
// (time, avatars left and right, the content) is the kit's; a subclass inflates its content layout
// into it and binds the message.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected final View.OnLongClickListener longClickListener = v -> onItemLongClick();

    private MsgAdapter adapter;
    private TextView timeText;
    private ImageView avatarLeft;
    private ImageView avatarRight;
    private FrameLayout contentContainer;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** A notice in the middle of the list: no avatars, no bubble. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected void onItemClick() {
    }

    /** True when the long press is handled here. */
    protected boolean onItemLongClick() {
        return false;
    }

    /** The bubble behind a received message's content; 0 for none. */
    protected int leftBackground() {
        return R.drawable.nim_message_left_bg;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_right_bg;
    }

    protected void setBubbleCallback(boolean fromTheme) {
    }

    protected void setBubbleTextColor(View view, boolean ifReceive) {
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    /**
     * Dresses the bubble: a message sent with a bubble of the sender's (remote extension "bleft"
     * for the receiving side, "bright" for the sending side) gets a bubble, then the holder colours
     * its text and adjusts the content.
     */
    protected void getBubbleInfo(View bubble, View textView) {
        boolean received = isReceivedMessage();
        Map<String, Object> ext = message.getRemoteExtension();
        boolean fromTheme = ext != null && ext.get(received ? "bleft" : "bright") != null;
        if (fromTheme) {
            bubble.setBackgroundResource(received ? R.drawable.nim_message_left_bg : R.drawable.nim_message_right_bg);
        }
        setBubbleTextColor(textView, received);
        setBubbleCallback(fromTheme);
    }

    /** Called once the content is inflated; the text holder finds its text there. */
    protected void onContentInflated() {
    }

    /** The view that gets the bubble; null when the holder draws its own. */
    protected View bubbleView() {
        return contentContainer.getChildAt(0);
    }

    public final View create(MsgAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeText = view.findViewById(R.id.nim_message_item_time);
        avatarLeft = view.findViewById(R.id.nim_message_item_portrait_left);
        avatarRight = view.findViewById(R.id.nim_message_item_portrait_right);
        contentContainer = view.findViewById(R.id.nim_message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        onContentInflated();
        return view;
    }

    public final void bind(IMMessage item, boolean showTime) {
        message = item;
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeText.setText(TimeUtil.getTimeShowString(item.getTime()));
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        bindAvatar(avatarLeft, !middle && isShowHeadImage() && received);
        bindAvatar(avatarRight, !middle && isShowHeadImage() && !received);

        View content = contentContainer.getChildAt(0);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity =
                middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END);
        View bubble = bubbleView();
        if (bubble != null) {
            bubble.setBackgroundResource(middle ? 0 : (received ? leftBackground() : rightBackground()));
        }
        content.setOnClickListener(v -> onItemClick());
        content.setOnLongClickListener(longClickListener);
        bindContentView();
    }

    private void bindAvatar(ImageView avatar, boolean show) {
        avatar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
            Glide.with(context).load(info.getAvatar()).into(avatar);
        }
        avatar.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        });
        avatar.setOnLongClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarLongClicked(context, message);
            }
            return true;
        });
    }
}
