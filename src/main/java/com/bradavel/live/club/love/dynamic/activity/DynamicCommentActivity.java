/*
 * Shows a full-width, bottom-anchored input window for writing a comment on a dynamic, and sends
 * the comment as a custom P2P IM message to the dynamic's owner. Pressing send builds the message
 * and passes it to rechargeHelper.imCheck. Only a result of 1 goes on to the NIM send, and after
 * that to rechargeHelper.sendMessageKF. One rechargeHelper instance serves both steps, and its
 * result listener is replaced before each step, so the listener set last handles the next result.
 * On full success the activity returns RESULT_OK with the dynamic and a DynamicComment built on
 * the device, which DynamicDetailActivity reads under request code 101.
 */
package com.bradavel.live.club.love.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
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

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

//动态详情页评论
public class DynamicCommentActivity extends BaseActivity {

    /**
     * Comes from the "receiverId" extra. It is the message's session id and the target of both
     * rechargeHelper calls.
     */
    private String receiverId;
    /**
     * Comes from the "type" extra. When it is non-null it is copied into dynamic.setFrom, and
     * sendMessageKF gets "1" as its last argument instead of null.
     */
    private String sourceType;
    /**
     * The dynamic from the intent extras. It is attached to the outgoing message and handed back
     * in the result intent.
     */
    private Dynamic dynamic;
    private EditText inputView;
    private TextView sendButton;
    private ImageView appfaceView;
    /**
     * Shared by the check step and the post-send step. Each step installs its own
     * RechargeResultListener on it.
     */
    private RechargeHelper rechargeHelper;

    @Override
    protected boolean isPortrait() {
        return false;
    }

    /**
     * Left empty, so the base class's immersion bar setup does not run for this window.
     */
    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything below depends on the window. If getWindow() returns null, no layout is set
        // and initViews never runs.
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setContentView(R.layout.activity_dynamic_comment_layout);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            // A touch outside the window goes through the overridden finish(), so the slide-out
            // and the keyboard hiding still run.
            setFinishOnTouchOutside(true);

            initViews();

            rechargeHelper = new RechargeHelper();
            receiverId = getIntent().getStringExtra("receiverId");
            sourceType = getIntent().getStringExtra("type");
            // The avatar loads only when a Dynamic was passed in.
            dynamic = (Dynamic) getIntent().getSerializableExtra(AppConstants2.KEY_DYNAMIC);
            if (dynamic != null) {
                ImageLoader.loadImage(appfaceView, dynamic.getAppface());
            }
            // Opens the soft keyboard on the input as soon as the window appears.
            LoveClubUtils.toggleSoftInput(true, this, inputView);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish() directly, so back takes the same path as a touch outside.
        finish();
    }

    private void initViews() {
        appfaceView = findViewById(R.id.im_top_appface);
        inputView = findViewById(R.id.editTextMessage);
        sendButton = findViewById(R.id.buttonSendMessage);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each edit re-checks the send button. For example, "   " becomes "" after
            // removeBlanks, so the button is hidden.
            @Override
            public void afterTextChanged(Editable editable) {
                inputView.requestFocus();
                updateSendButton(inputView);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the fast-click window is dropped, which keeps one comment
                // from being checked and sent twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Set before the message is built, so createCustomDynamicCommentMessage sees the
                // source on the dynamic.
                if (sourceType != null){
                    dynamic.setFrom(sourceType);
                }
                // The text is sent as typed, with no trimming. The button is only visible when the
                // text is not all blanks.
                String content = inputView.getText().toString();
                IMMessage message = MessageContentHelper.createCustomDynamicCommentMessage(receiverId, SessionTypeEnum.P2P, content, dynamic);
                checkAndSendComment(message);
            }
        });
    }

    private void updateSendButton(EditText from) {
        String textMessage = from.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(StringUtil.removeBlanks(textMessage));
        sendButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Also called when the check step gets a null response, so the typed text is lost in that
     * case.
     */
    public void clearInput() {
        inputView.setText("");
    }

    @Override
    public void finish() {
        // The slide-out runs after super.finish(), and the soft keyboard is hidden on every way
        // out.
        super.finish();
        ActivityTransition.slideOutToBottom(this);
        LoveClubUtils.toggleSoftInput(false, this, inputView);
    }

    private void checkAndSendComment(final IMMessage message) {
        // The loading dialog is handed to imCheck together with the message. The listener is
        // installed before imCheck so the check's result reaches it.
        final LoadingDialog dialog = DialogFactory.showLoadingDialog(DynamicCommentActivity.this, "\u6b63\u5728\u53d1\u9001\u4e2d", true);
        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(BaseResponse rechargeResponse) {
                // A null response clears the input and shows a toast; nothing is sent.
                if (rechargeResponse == null) {
                    clearInput();
                    LoveClubUtils.showToastText("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\u54df");
                    return;
                }
                // Push is turned off first because the config has to be on the message before
                // sendMessage reads it.
                if (rechargeResponse.getResult() == 1) {
                    // disable push
                    disablePush(message);
                    sendCommentMessage(message);
                } else if (rechargeResponse.getResult() == -5) {
                    Navigator.openPayDialog();
                } else if (rechargeResponse.getResult() == -10013) {
                    DefaultDialog defaultDialog = new DefaultDialog(DynamicCommentActivity.this);
                    defaultDialog.setMessage(rechargeResponse.getMsg());
                    defaultDialog.setPositiveButton(LoveClubUtils.getString3(R.string.iknow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            defaultDialog.dismiss();
                        }
                    });
                    defaultDialog.show();
                } else {
                    LoveClubUtils.showToastText(rechargeResponse.getMsg());
                }
            }
        });
        rechargeHelper.imCheck(dialog, receiverId, null, message, "feed");
    }

    /**
     * Replaces the message's config with a new CustomMessageConfig whose enablePush is false.
     */
    public void disablePush(IMMessage imMessage){
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false; // 该消息不需要推送
        imMessage.setConfig(config);
    }

    private void sendCommentMessage(final IMMessage imMessage) {
        // The progress dialog is dismissed in onFailed and onException. On success it is dismissed
        // only when sendMessageKF's result arrives.
        loading();
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The toast appears once the IM send succeeds. The listener is then swapped, so
                // the next rechargeHelper result is handled here rather than by the check
                // listener.
                LoveClubUtils.showToastRes(R.string.comment_posted);
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(BaseResponse rechargeResponse) {
                        dismissProgressDialog();
                        if (rechargeResponse == null) {
                           LoveClubUtils.showToastText(getString(R.string.fail_to_net));
                           return;
                        }
                        // Any result other than 1 shows the server message and leaves the window
                        // open.
                        if (rechargeResponse.getResult() != 1) {
                            LoveClubUtils.showToastText(rechargeResponse.getMsg());
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(AppConstants2.KEY_DYNAMIC, dynamic);
                            // With result 1 the response is cast to RechargeSuccessResponse for
                            // its level data.
                            RechargeSuccessResponse rechargeSuccessResponse = (RechargeSuccessResponse) rechargeResponse;
                            DynamicComment dynamicComment = new DynamicComment();
                            dynamicComment.setType("comment");
                            // The comment text is taken from the message's push content, not from
                            // the input field.
                            dynamicComment.setContent(imMessage.getPushContent());
                            dynamicComment.setAppface(UserLoginInfo.getInstance().getAppface());
                            dynamicComment.setUid(UserLoginInfo.getInstance().getUid() + "");
                            dynamicComment.setUname(UserLoginInfo.getInstance().getNickname());
                            // The time is the localized "just now" string rather than a timestamp.
                            dynamicComment.setCtime(LoveClubUtils.getString3(R.string.just_now));
                            dynamicComment.setSex(UserLoginInfo.getInstance().getSex());
                            int sex = UserLoginInfo.getInstance().getSex();
                            RechargeSuccessBean data = rechargeSuccessResponse.getData();
                            // When sex is 1 the wealth level is used; otherwise the charm level
                            // is. For example, sex 2 gives data.getCharmLevel().
                            dynamicComment.setLevel(sex == 1 ? data.getWealthLevel() : data.getCharmLevel());

                            intent.putExtra("dynamicComment", dynamicComment);
                            // The caller gets the dynamic and the new comment under the key
                            // "dynamicComment".
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                // The two calls differ only in the last argument: "1" when a source type was
                // passed in, otherwise null. The category comes from the message's ClubMsgTypeEnum
                // value.
                if (sourceType != null) {
                    rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage).getValue()), imMessage.getUuid(), imMessage, null, dynamic.getDynamic_id(), "1");
                } else {
                    rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage).getValue()), imMessage.getUuid(), imMessage, null, dynamic.getDynamic_id(), null);
                }
            }

            @Override
            public void onFailed(int code) {
                dismissProgressDialog();
                LoveClubLogger.getInstance().error("onFailed:" + code);
                // Code 7101 gets its own toast text; every other failure code gets the shared
                // network text.
                LoveClubUtils.showToastText(code == 7101 ? "\u4f60\u5df2\u88ab\u5bf9\u65b9\u62c9\u9ed1, \u4e0d\u80fd\u804a\u5929" : "\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\u54df");
            }

            @Override
            public void onException(Throwable exception) {
                dismissProgressDialog();
                LoveClubLogger.getInstance().logThrowable(exception);
                LoveClubUtils.showToastText("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\u54df");
            }
        });
    }

}
