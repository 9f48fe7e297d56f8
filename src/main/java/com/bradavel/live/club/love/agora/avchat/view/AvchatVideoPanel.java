/*
 * Runs the text-chat overlay shown during a video call: it fills a RecyclerView with pending
 * messages from the AgoraAVChatManager singleton, takes incoming messages through a listener set
 * on that manager, and sends typed text as peer-to-peer messages through NIMClient's MsgService.
 * The constructor calls loadPendingMessages, which runs initViews before registerMessageListener,
 * so every view field is set before the listener can use it. Two counters track unseen messages:
 * one for when the chat area is GONE and one for when the list is scrolled up. Tapping a tip
 * resets its counter, and reaching the bottom of the list resets the in-list one. release removes
 * the listener from the manager.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.club.love.AppConstants;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.adapter.AgoraVideoCahtAdapter;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.RecyclerViewUtils;
import com.bradavel.live.club.love.base.ui.view.recyclerview.MaxHeightRecyclerView;
import com.bradavel.live.club.love.msg.constant.ClubMsgSubTypeEnum;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick handles the transition button, the send button and both new-message tips,
 * choosing the action by view id.
 */
public class AvchatVideoPanel implements View.OnClickListener {


    public MaxHeightRecyclerView messageList;
    private ConstraintLayout imChatLayout; //聊天区域布局
    private LinearLayoutManager layoutManager;
    private AgoraVideoCahtAdapter adapter;

    private ImageView transitionButton; //开关
    public   ConstraintLayout inputLayout;//输入框布局
    /**
     * Starts true, so the first tap on the transition button turns capture off.
     */
    private boolean       transitionEnabled = true;
    private TextView      sendButton;//发送按钮
    public EditText editTextMessage;//输入框
    /**
     * Holds the manager's pending list when there is one, or else a new empty list, and is passed
     * to the adapter in initViews.
     */
    public List<IMMessage>  messages;
    /**
     * Counts onMessages calls that arrived while the list was scrolled up; the scroll listener and
     * hideNewMessageTip set it back to zero.
     */
    private   int          newMessageCount; // 新消息数量
    /**
     * Counts onMessages calls that arrived while the chat area was GONE; only hideVideoNewsTip
     * sets it back to zero.
     */
    private   int           videoNewsCount; // 新消息数量
    ViewGroup               chattingGroup; //悬浮布局
    AgoraAVChatManager.MessageListener messageListener;
    private Activity activity;
    /**
     * True whenever the manager returned a non-null pending list, even an empty one, and it makes
     * initViews scroll to the bottom.
     */
    private  boolean          hasHistory;  //是否有历史纪录
    private   View            rootView;
    private LinearLayout      newsTipLayout;
    private TextView          newsTipText;//新消息通知
    private LinearLayout      videoNewsTipLayout;
    private TextView          videoNewsText;

    /**
     * rootView and activity are assigned before loadPendingMessages because initViews looks up
     * every view in rootView and builds the layout manager from activity.
     */
    public AvchatVideoPanel(Activity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        loadPendingMessages();
    }

    /**
     * 更新发送按钮的样式
     */
    private void updateSendButton(EditText editText) {
        // Sending is enabled only when the text still has characters after blanks are removed and
        // the field has focus, so "   " leaves the button grey and unclickable.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(editText.getText().toString()))
                && editText.hasFocus()) {
            sendButton.setBackgroundResource(R.drawable.shape_agora_video_send_msg_bg);
            sendButton.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white));
            sendButton.setClickable(true);
        } else {
            sendButton.setBackgroundResource(R.drawable.shape_agora_video_bottom_input);
            sendButton.setTextColor(LoveClubUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white_alpha_30));
            sendButton.setClickable(false);
        }
    }


    /**
     * 加载历史消息
     */
    private void loadPendingMessages() {
        if (AgoraAVChatManager.getInstance().getPendingMessages() != null) {
            messages = AgoraAVChatManager.getInstance().getPendingMessages();
            hasHistory=true;
        }
        // Reached with messages null when the manager has no pending list, which ensures the
        // adapter is never given null.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The views have to exist first, because onMessages uses the adapter, the layouts and the
        // tip text views.
        initViews();
        registerMessageListener();
    }


    /**
     * 注册消息监听
     */
    private void registerMessageListener() {
        /*
        接收到消息
         */
        messageListener = new AgoraAVChatManager.MessageListener() {
            /*
            更新消息布局的视图
             */
            @Override
            public void onMessages(List<IMMessage> imMessages) {
                /*
                新消息添加到聊天窗口视图
                 */
                adapter.addData(imMessages);
                /*
                聊天区域隐藏时显示视频上的新消息提示
                 */
                if (imChatLayout.getVisibility() == View.GONE ) {
                    // The chat area is hidden, so the tip is shown over the video. The count goes
                    // up once per onMessages call, not once per message, so a batch of 3 messages
                    // adds 1.
                    videoNewsCount++;
                    videoNewsText.setText(LoveClubUtils.getFormattedString(R.string.agora_video_chat_receiver_news,videoNewsCount));
                    videoNewsTipLayout.setVisibility(View.VISIBLE);
                    StatisticsUtil.onEvent(AppConstants.STAT_VIDEO_NEWS_TIP_SHOWN, UserLoginInfo.getInstance().getSex() + "");
                } else if (!messageList.canScrollVertically(1)) {
                    /*
                    滑动到最底部
                     */
                    RecyclerViewUtils.scrollToBottom(layoutManager,messageList);
                }else {
                     /// 不在最底部
                    newMessageCount++;
                    // canScrollVertically(1) was true, so the user has scrolled up. The list is
                    // not moved, and the in-list tip shows the count instead, again adding one per
                    // call.
                    newsTipText.setText(LoveClubUtils.getFormattedString(R.string.agora_video_chat_receiver_news,newMessageCount));
                    newsTipLayout.setVisibility(View.VISIBLE);
                    StatisticsUtil.onEvent(AppConstants.STAT_NEW_MESSAGE_TIP_SHOWN, UserLoginInfo.getInstance().getSex() + "");
                }
                // Recorded on every call, whichever of the three branches ran.
                StatisticsUtil.onEvent(AppConstants.STAT_MESSAGE_RECEIVED, UserLoginInfo.getInstance().getSex() + "");
            }
        };
        // Stays registered until release calls clearMessageListener.
        AgoraAVChatManager.getInstance().setMessageListener(messageListener);
    }


    /*
    初始化
     */
    private void initViews() {
        /*
        设置聊天内容布局
         */
        messageList = rootView.findViewById(R.id.msg_list_view);
        layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps a short list pinned to the bottom, next to the input bar.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        // scrollListener is a field initializer, so it is already non-null when the constructor
        // body reaches this call.
        messageList.addOnScrollListener(scrollListener);

        /*
        设置聊天内容适配器
         */
        this.adapter = new AgoraVideoCahtAdapter(0, messages);
        messageList.setAdapter(adapter);
        //互换开关按键
        transitionButton = rootView.findViewById(R.id.bt_transition);
        transitionButton.setOnClickListener(this);
        //悬浮布局
        chattingGroup =  rootView.findViewById(R.id.agora_avchat_video_chatting);

        //发送消息
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        sendButton.setOnClickListener(this);
        //消息提示
        newsTipLayout = rootView.findViewById(R.id.ll_news_tip);
        // The method reference sends taps on the tip to the same onClick switch.
        newsTipLayout.setOnClickListener(this::onClick);

        //消息提示
        videoNewsTipLayout = rootView.findViewById(R.id.video_news_tip);
        videoNewsText = rootView.findViewById(R.id.tv_video_news_in);
        videoNewsTipLayout.setOnClickListener(this::onClick);
        //消息提示
        newsTipText = rootView.findViewById(R.id.tv_news_in);
        //输入布局
        inputLayout =  rootView.findViewById(R.id.inputLayout);
        //聊天区域
        imChatLayout=  rootView.findViewById(R.id.im_chat_layout);
        //输入栏
        editTextMessage = rootView.findViewById(R.id.editTextMessage);
        // Keeps plain text input but lets the field wrap onto several lines.
        editTextMessage.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the send button after every edit, including the reset done by
                // clearInput.
                updateSendButton(editTextMessage);
            }
        });
        // History is only loaded at construction, so this initial jump shows the newest pending
        // message.
        if(hasHistory){
            RecyclerViewUtils.scrollToBottom(layoutManager,messageList);
        }
    }

    /*
    监听按键
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The ids are compared in a switch; the lint suppression covers resource ids that are not
        // treated as constant expressions.
        switch (v.getId()) {
            case R.id.bt_transition:  //麦克&视频采集
                /*
                设置麦克&视频采集
                 */
                transitionEnabled = !transitionEnabled;
                // The flag is flipped first and then applied, so the icon, the manager state and
                // the toast all follow the new value.
                if (transitionEnabled) {
                    /*
                    恢复成开启
                     */
                    transitionButton.setBackgroundResource(R.drawable.icon_call_on);
                    AgoraAVChatManager.getInstance().setEnabled(true);
                    LoveClubUtils.showToastRes(R.string.agora_on_transition);
                    StatisticsUtil.onEvent(AppConstants.STAT_TRANSITION_ON, UserLoginInfo.getInstance().getSex() + "");
                } else {
                    /*
                    禁止麦克&视频采集
                     */
                    transitionButton.setBackgroundResource(R.drawable.icon_call_off);
                    AgoraAVChatManager.getInstance().setEnabled(false);
                    LoveClubUtils.showToastRes(R.string.agora_off_transition);
                    StatisticsUtil.onEvent(AppConstants.STAT_TRANSITION_OFF, UserLoginInfo.getInstance().getSex() + "");
                }
                break;
            case R.id.buttonSendMessage:  //发送消息
                sendTextMessage();
                break;
            case R.id.ll_news_tip:
                hideNewMessageTip();
                break;
            case R.id.video_news_tip:
                hideVideoNewsTip();
                break;
            default:
                break;
        }

    }

    /*
    销毁
     */
    public void release() {
        // Should be called when the panel goes away so the manager no longer sends messages to
        // this panel's views.
        AgoraAVChatManager.getInstance().clearMessageListener();
    }

    /**
     * Resets the in-list counter and hides its tip, then scrolls to the newest message.
     */
    public void hideNewMessageTip(){
        /*
           清除新消息
            */
        newMessageCount = 0;
        newsTipText.setText("");
        newsTipLayout.setVisibility(View.GONE);
        RecyclerViewUtils.scrollToBottom(layoutManager,messageList);
        StatisticsUtil.onEvent(AppConstants.STAT_NEW_MESSAGE_TIP_CLICKED, UserLoginInfo.getInstance().getSex() + "");
    }
    /**
     * Besides clearing the video tip, this makes the chat area visible again, so later messages
     * follow the in-list branches of onMessages instead.
     */
    public void hideVideoNewsTip(){
        /*
           清除新消息
            */
        videoNewsCount = 0;
        videoNewsText.setText("");
        imChatLayout.setVisibility(View.VISIBLE);
        videoNewsTipLayout.setVisibility(View.GONE);
        RecyclerViewUtils.scrollToBottom(layoutManager,messageList);
        StatisticsUtil.onEvent(AppConstants.STAT_VIDEO_NEWS_TIP_CLICKED, UserLoginInfo.getInstance().getSex() + "");
    }

    /*
    发送文字信息
    回调消息呈现到聊天布局上
     */

    private void sendTextMessage() {
        // Trimmed content that is empty, or a missing peer id, makes the tap do nothing.
        String content = editTextMessage.getText().toString().trim();
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(AgoraAVChatManager.getInstance().getPeerId())) {
            return;
        }
        // The peer id from the manager is used as the P2P session account.
        IMMessage message = MessageBuilder.createTextMessage(AgoraAVChatManager.getInstance().getPeerId(),
                SessionTypeEnum.P2P,
                content);
        /*
        设置类型
         */
        message.setSubtype(ClubMsgSubTypeEnum.IM_CHART_VIDEO.getValue());
        //构造自定义通知消息配置
        CustomMessageConfig config = new CustomMessageConfig();
        // With every flag false, the SDK is told not to keep, roam, self-sync, persist, count as
        // unread, push or route this message.
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enablePersist = false;
        config.enableUnreadCount = false;
        config.enablePush = false;
        config.enableRoute = false;
        message.setConfig(config);
        /*
        回调发送
         */
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            // The message is added to the list only after the SDK reports success, so a failed
            // send never appears and its text stays in the input.
            @Override
            public void onSuccess(Void param) {
                /*
                添加到页面上
                 */
                adapter.addData(message);
                /*
                刷新到最新位置
                 */
                RecyclerViewUtils.scrollToBottom(layoutManager,messageList);
                /*
                清除输入
                 */
                clearInput();

                StatisticsUtil.onEvent(AppConstants.STAT_MESSAGE_SENT, UserLoginInfo.getInstance().getSex() + "");
            }

            @Override
            public void onFailed(int code) {
                // Only a toast is shown; the typed text stays in the input, so the user can tap
                // send again.
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is treated the same way as a failure code.
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    public void clearInput() {
        // Setting empty text fires afterTextChanged, which greys out the send button.
        editTextMessage.setText("");
    }



    /*
    滚动到底部时清除新消息提示
     */
   RecyclerView.OnScrollListener  scrollListener  = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The tip is cleared only once scrolling has stopped at the bottom, so passing through
            // the bottom mid-fling does not count.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && RecyclerViewUtils.isScrolledToBottom(recyclerView)) {
                /*
                清除新消息
                 */
                newMessageCount = 0;
                newsTipText.setText("");
                newsTipLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Shows the input bar, hides the floating chatting group, and opens the soft keyboard on the
     * message field.
     */
    public void showInput() {
        inputLayout.setVisibility(View.VISIBLE);
        chattingGroup.setVisibility(View.GONE);
        /*
         输出打开
          */
        LoveClubUtils.toggleSoftInput(true, ActivityStack.getCurrentActivity(), editTextMessage);
        StatisticsUtil.onEvent(AppConstants.STAT_INPUT_SHOWN, UserLoginInfo.getInstance().getSex() + "");
    }
}
