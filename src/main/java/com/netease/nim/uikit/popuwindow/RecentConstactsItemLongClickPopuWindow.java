/*
 * Shows a long-press menu whose items depend on where it was opened: the recent-conversation list,
 * a chat message, or a message that can be withdrawn. The constructor inflates the layout, records
 * the origin and message type, wires every item to this object, and calls visible() to hide the
 * items that do not fit. setMessageType stores a new type and runs visible() again. A tap on an
 * item reports one of the index constants to OnPopuItemclickListener and dismisses the popup. The
 * touch handler dismisses on releases outside the item area.
 */
package com.netease.nim.uikit.popuwindow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.business.preference.UserPreferences;

public class RecentConstactsItemLongClickPopuWindow extends BasePopupWindow implements View.OnClickListener {

    View cancel;
    //清除当前聊天
    View clearItem;
    //撤回消息
    View pullBackContainer;
    //音频播放模式
    View audioPlayModeContainer;
    //音频播放模式的文字
    TextView audioPlayModeText;
    //消息相关的选项
    View messageContainer;
    //复制
    View messageCopy;
    //删除
    View messageDelete;

    View messageMore;
    //from会话窗口长接触发
    public static final int FROM_SESSION_CHAT_LIST = 100;
    //from在长按消息的时候触发
    public static final int FROM_MESSAGE_LONG_CLICK = 101;

    /**
     * This origin is for a message that offers only the withdraw item; visible() hides every other
     * group for it.
     */
    public static final int FROM_PULL_BACK = 102;

    /**
     * Holds one of the FROM_ constants and is fixed at construction. Any other value leaves every
     * item at its layout visibility, because visible() matches none of its branches.
     */
    private int mFrom;
    //点击操作序号
    public static final int CLEAR_CURRENT_ITEM = 0;

    public static final int MESSAGE_CORY = 1;

    public static final int MESSAGE_DELETE = 2;

    public static final int MESSAGE_MORE = 3;

    public static final int AUDIO_PLAY_MODE = 4;
    //撤回消息
    public static final int PULL_BACK = 5;

    /**
     * visible() compares this with ClubMsgTypeEnum values to decide whether the copy item and the
     * audio play mode item appear.
     */
    private int mMessageType;


    /**
     * Re-applies visibility for the stored origin. visible() only switches some views in each
     * branch, so an item hidden for an earlier type comes back only where a branch sets it
     * VISIBLE. For example, under FROM_MESSAGE_LONG_CLICK the copy item reappears when the new
     * type is text.
     */
    public void setMessageType(int messageType) {
        this.mMessageType = messageType;
        visible();
    }

    public RecentConstactsItemLongClickPopuWindow(final Context context, int from, int messageType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.recentconstacts_long_click_popu_layout, null);
        setContentView(rootView);
        setAnimationStyle(0);
        mMessageType = messageType;
        mFrom = from;
        clearItem = rootView.findViewById(R.id.popu_long_click_item_clear);
        cancel = rootView.findViewById(R.id.popu_long_click_item_cancel);
        pullBackContainer = rootView.findViewById(R.id.popu_long_click_item_pullback);
        audioPlayModeContainer = rootView.findViewById(R.id.popu_long_click_item_audio_play_mode);
        audioPlayModeText = rootView.findViewById(R.id.popu_long_click_item_audio_play_mode_text);

        clearItem.setOnClickListener(this);
        cancel.setOnClickListener(this);
        pullBackContainer.setOnClickListener(this);
        audioPlayModeContainer.setOnClickListener(this);


        messageContainer = rootView.findViewById(R.id.popu_long_click_message_about);
        messageCopy = rootView.findViewById(R.id.popu_long_click_item_copy);
        messageDelete = rootView.findViewById(R.id.popu_long_click_item_delete_message);
        messageMore = rootView.findViewById(R.id.popu_long_click_item_more);

        messageCopy.setOnClickListener(this);
        messageDelete.setOnClickListener(this);
        messageMore.setOnClickListener(this);
        visible();

        // Returns true for every touch. An ACTION_UP above the top of the item container or below
        // getHeight() dismisses the popup, so a release at y=40 with the container top at 100
        // closes it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.popu_long_click_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > getHeight()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Under FROM_MESSAGE_LONG_CLICK, the audio item is first hidden and then shown again only for
     * audio and custom_bar_audio messages. Its label comes from the earpiece mode preference: the
     * speaker playback text while that mode is on, the earpiece text otherwise. For example,
     * origin 101 with a text message shows copy and hides clear, withdraw and audio mode.
     */
    private void visible() {
        Log.i("PopuWindow", "messageType=>>" + mMessageType);
        Log.i("PopuWindow", "from=>>" + mFrom);
        if (mFrom == FROM_SESSION_CHAT_LIST) {
            messageContainer.setVisibility(View.GONE);
            pullBackContainer.setVisibility(View.GONE);
            audioPlayModeContainer.setVisibility(View.GONE);
        } else if (mFrom == FROM_MESSAGE_LONG_CLICK) {
            clearItem.setVisibility(View.GONE);
            if (mMessageType == ClubMsgTypeEnum.text.getValue()) {
                //文字类型则显示拷贝
                messageCopy.setVisibility(View.VISIBLE);
            } else {
                messageCopy.setVisibility(View.GONE);
            }
            pullBackContainer.setVisibility(View.GONE);
            audioPlayModeContainer.setVisibility(View.GONE);
            if (mMessageType == ClubMsgTypeEnum.audio.getValue() || mMessageType == ClubMsgTypeEnum.custom_bar_audio.getValue()) {
                audioPlayModeContainer.setVisibility(View.VISIBLE);
                String text = UserPreferences.isEarPhoneModeEnable() ?
                        LoveClubUtils.getString3(R.string.speaker_playback)
                        : LoveClubUtils.getString3(R.string.earpiece_playback);
                audioPlayModeText.setText(text);
            }
        } else if (mFrom == FROM_PULL_BACK) {
            messageCopy.setVisibility(View.GONE);
            messageContainer.setVisibility(View.GONE);
            clearItem.setVisibility(View.GONE);
            audioPlayModeContainer.setVisibility(View.GONE);
            pullBackContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each known item reports its index when a listener is set, then dismisses the popup even when
     * no listener is set. Cancel dismisses without reporting, and an unknown id returns before
     * dismiss.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.popu_long_click_item_cancel) {
            // cancel only dismisses the window
        } else if (view.getId() == R.id.popu_long_click_item_clear) {
            if (onPopuItemclickListener != null) {
                onPopuItemclickListener.click(CLEAR_CURRENT_ITEM);
            }
        } else if (view.getId() == R.id.popu_long_click_item_copy) {
            if (onPopuItemclickListener != null) {
                onPopuItemclickListener.click(MESSAGE_CORY);
            }
        } else if (view.getId() == R.id.popu_long_click_item_delete_message) {
            if (onPopuItemclickListener != null) {
                onPopuItemclickListener.click(MESSAGE_DELETE);
            }
        } else if (view.getId() == R.id.popu_long_click_item_more) {
            if (onPopuItemclickListener != null) {
                onPopuItemclickListener.click(MESSAGE_MORE);
            }
        } else if (view.getId() == R.id.popu_long_click_item_audio_play_mode) {
            if (onPopuItemclickListener != null) {
                onPopuItemclickListener.click(AUDIO_PLAY_MODE);
            }
        } else if (view.getId() == R.id.popu_long_click_item_pullback) {
            if (onPopuItemclickListener != null) {
                onPopuItemclickListener.click(PULL_BACK);
            }
        } else {
            return;
        }
        dismiss();
    }


    public interface OnPopuItemclickListener {
        void click(int index);
    }

    public OnPopuItemclickListener onPopuItemclickListener;


    public void setOnPopuItemclickListener(OnPopuItemclickListener onPopuItemclickListener) {
        this.onPopuItemclickListener = onPopuItemclickListener;
    }
}
