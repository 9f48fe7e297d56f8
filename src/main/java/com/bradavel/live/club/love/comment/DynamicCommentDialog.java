/*
 * Shows a bottom-anchored dialog where the user writes a comment on a Dynamic and sends it as a
 * custom P2P IM message to the dynamic's owner. bind() stores the dynamic, the receiver uid and
 * the origin tag, and the send button reads them when it builds the message. Sending has two
 * server steps around the IM send. checkAndSend() runs RechargeHelper.imCheck, and only a result
 * of 1 leads to sendMessage2(). After the IM delivery succeeds, sendMessage2() calls sendMessageKF
 * and dismisses the dialog once that call reports success. One RechargeHelper instance is shared
 * by both steps, and its listener is replaced before each call.
 */
package com.bradavel.live.club.love.comment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicComment;
import com.bradavel.keep.bean.http.RechargeSuccessResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ImageLoader;
import com.netease.nim.uikit.bean.RechargeSuccessBean;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bradavel.live.club.love.AppConstants;
import app.ui.dialog.BaseDialog;
import app.net.response.BaseResponse;

public class DynamicCommentDialog extends BaseDialog {

    private ImageView avatar;

    private EditText messageInput;
    private TextView sendButton;

    /**
     * Guards showKeyboard so the caret is moved to the end of the text only the first time the
     * keyboard is raised.
     */
    private boolean selectionSet = false;

    /**
     * Created in initData. Both server calls use this instance, so the listener installed just
     * before a call decides how that call's result is handled.
     */
    private RechargeHelper rechargeHelper;
    private String targetUid;
    /**
     * Origin tag. When it is non-null, it is copied onto the dynamic before the message is built,
     * and it makes sendMessageKF receive "1" as its last argument instead of null.
     */
    private String from;

    private Dynamic dynamic;

    public DynamicCommentDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The layout, the views and the helper are only set up when the window exists. clearInput,
        // show and the send path all rely on messageInput and rechargeHelper created here.
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.activity_dynamic_comment_layout);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            setCanceledOnTouchOutside(true);
            initViews();
            rechargeHelper = new RechargeHelper();
        }
    }

    public void clearInput() {
        messageInput.setText("");
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show() so that the input is already attached and
        // visible when it takes focus.
        showKeyboard(messageInput);
    }

    public void bind(Dynamic dynamic, String from) {
        this.dynamic = dynamic;
        // The target uid comes from the dynamic's owner. It is the receiver of both the IM message
        // and the imCheck request.
        targetUid = dynamic.getUid();
        this.from = from;

        if (dynamic != null) {
            ImageLoader.loadAvatar(avatar, dynamic.getAppface());
        }

        LoveClubUtils.toggleSoftInput(true, context, messageInput);
    }

    /**
     * Shows a cancellable loading dialog, then asks the server via imCheck (tagged "feed") whether
     * the message may be sent. Result 1 sends it. Result -5 opens the pay dialog. Result -10013
     * shows the server message in a one-button dialog. Any other result toasts the server message.
     */
    private void checkAndSend(final IMMessage imMessage) {
        LoadingDialog loadingDialog = DialogFactory.showLoadingDialog(context, "正在发送中", true);
        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(BaseResponse baseResponse) {
                // A null response is treated as a network failure: the typed text is discarded and
                // a toast is shown.
                if (baseResponse == null) {
                    //失败清空输入框
                    clearInput();
                    LoveClubUtils.showToastText("您的网络不稳定哟");
                    return;
                }
                if (baseResponse.getResult() == 1) {
                    disablePush(imMessage);
                    sendMessage2(imMessage);
                } else {
                    if (baseResponse.getResult() == -5) {
                        Navigator.openPayDialog();
                    } else if (baseResponse.getResult() == -10013) {
                        DefaultDialog dialog = new DefaultDialog(context);
                        dialog.setMessage(baseResponse.getMsg());
                        dialog.setPositiveButton(LoveClubUtils.getString3(R.string.iknow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        LoveClubUtils.showToastText(baseResponse.getMsg());
                    }
                }
            }
        });
        rechargeHelper.imCheck(loadingDialog, targetUid, null, imMessage, "feed");
    }

    /**
     * Replaces the message's config with a fresh one whose enablePush is false, so the comment
     * arrives without a push notification.
     */
    public void disablePush(IMMessage imMessage) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        imMessage.setConfig(config);
    }

    /**
     * Blanks are stripped before the emptiness test. For example, "   " becomes "" and hides the
     * button, while " hi " keeps it visible.
     */
    private void updateSendButton(EditText editText) {
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(editText.getText().toString()))) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        avatar = findViewById(R.id.im_top_appface);

        messageInput = findViewById(R.id.editTextMessage);
        sendButton = findViewById(R.id.buttonSendMessage);

        messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the setText("") in clearInput, so the button is
                // hidden again as soon as the input is cleared.
                messageInput.requestFocus();
                updateSendButton(messageInput);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one tap cannot start two checks and sends of
                // the same comment.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (from != null) {
                        dynamic.setFrom(from);
                    }
                    // The message carries the raw input text, not the blank-stripped text used for
                    // the button test, plus the dynamic being commented on.
                    IMMessage message = MessageContentHelper.createCustomDynamicCommentMessage(targetUid, SessionTypeEnum.P2P, messageInput.getText().toString(), dynamic);
                    checkAndSend(message);
                }
            }
        });
    }


    private void showKeyboard(EditText editText) {
        editText.requestFocus();
        if (!selectionSet) {
            selectionSet = true;
            int len = editText.getText().length();
            editText.setSelection(len);
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Sends the checked message through the NIM MsgService with resend set to false. On success it
     * reports the comment to the server via sendMessageKF. On failure or exception it hides the
     * loading and shows a toast.
     */
    private void sendMessage2(final IMMessage imMessage) {
        showLoading();
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LoveClubUtils.showToastRes(R.string.comment_posted);

                // This listener replaces the one set in checkAndSend. It handles the sendMessageKF
                // result below, not the earlier imCheck result.
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(BaseResponse baseResponse) {
                        dismissLoading();
                        if (baseResponse == null) {
                            LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
                            return;
                        }
                        // Any result other than 1 stops here with the server message, and the
                        // dialog stays open.
                        if (baseResponse.getResult() != 1) {
                            LoveClubUtils.showToastText(baseResponse.getMsg());
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra(AppConstants.EXTRA_DYNAMIC, dynamic);

                        RechargeSuccessResponse rechargeSuccess = (RechargeSuccessResponse) baseResponse;
                        // The comment record is filled from the logged-in user's profile. Its
                        // content is the message's push content, and its time is the localized
                        // "just now" string.
                        DynamicComment dynamicComment = new DynamicComment();
                        dynamicComment.setType("comment");
                        dynamicComment.setContent(imMessage.getPushContent());
                        dynamicComment.setAppface(UserLoginInfo.getInstance().getAppface());
                        dynamicComment.setUid(UserLoginInfo.getInstance().getUid() + "");
                        dynamicComment.setUname(UserLoginInfo.getInstance().getNickname());
                        dynamicComment.setCtime(LoveClubUtils.getString3(R.string.just_now));
                        dynamicComment.setSex(UserLoginInfo.getInstance().getSex());
                        RechargeSuccessBean success = rechargeSuccess.getData();
                        // Sex 1 takes the wealth level and any other value takes the charm level.
                        // For example, sex 1 with wealth 5 and charm 2 gives level 5.
                        int level = UserLoginInfo.getInstance().getSex() == 1 ? success.getWealthLevel() : success.getCharmLevel();
                        dynamicComment.setLevel(level);
                        intent.putExtra("dynamicComment", dynamicComment);

                        //发送成功关闭页面
                        dismiss();
                    }
                });

                // The category comes from the message's club type. The two calls differ only in
                // the last argument: "1" when an origin tag was bound, null otherwise.
                if (from != null) {
                    rechargeHelper.sendMessageKF(targetUid, rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage).getValue()), imMessage.getUuid(), imMessage, null, dynamic.getDynamic_id(), "1");
                } else {
                    rechargeHelper.sendMessageKF(targetUid, rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage).getValue()), imMessage.getUuid(), imMessage, null, dynamic.getDynamic_id(), null);
                }

            }

            @Override
            public void onFailed(int code) {
                dismissLoading();
                LoveClubLogger.getInstance().debug("onFailed:" + code);
                // Code 7101 shows the blocked-by-recipient text. Every other failure code shows
                // the unstable-network text.
                LoveClubUtils.showToastText(code == 7101 ? "你已被对方拉黑, 不能聊天" : "您的网络不稳定哟");
            }

            @Override
            public void onException(Throwable exception) {
                dismissLoading();
                LoveClubLogger.getInstance().error(exception);
                LoveClubUtils.showToastText("您的网络不稳定哟");
            }
        });
    }
}
